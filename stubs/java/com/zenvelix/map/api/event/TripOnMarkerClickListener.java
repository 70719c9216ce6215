package com.zenvelix.map.api.event;

import com.zenvelix.map.api.addon.TripMarker;

/**
 * Stand-in for the map SDK (not rebuilt): a map callback.
 */
public interface TripOnMarkerClickListener {

    boolean onMarkerClick(TripMarker marker);
}
