package com.zenvelix.map.api.event;

import com.zenvelix.map.api.position.LatLng;

/**
 * Stand-in for the map SDK (not rebuilt): a map callback.
 */
public interface TripOnMapClickListener {

    void onMapClick(LatLng latLng);
}
