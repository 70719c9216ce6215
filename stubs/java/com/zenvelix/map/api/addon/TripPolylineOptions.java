package com.zenvelix.map.api.addon;

import com.zenvelix.map.api.position.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK (not rebuilt): the points a polyline is made from.
 */
public class TripPolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    public TripPolylineOptions addAll(List<LatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
