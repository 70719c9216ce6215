package com.zenvelix.map.api.addon;

import com.zenvelix.map.api.position.LatLng;

import java.util.List;

/**
 * Stand-in for the map SDK (not rebuilt): a line drawn through points.
 */
public class TripPolyline {

    private final List<LatLng> points;
    private float width;
    private int color;

    public TripPolyline(List<LatLng> points) {
        this.points = points;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
