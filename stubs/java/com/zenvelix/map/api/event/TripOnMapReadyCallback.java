package com.zenvelix.map.api.event;

import com.zenvelix.map.api.ZenvelixMap;

/**
 * Stand-in for the map SDK (not rebuilt): a map callback.
 */
public interface TripOnMapReadyCallback {

    void onMapReady(ZenvelixMap map);
}
