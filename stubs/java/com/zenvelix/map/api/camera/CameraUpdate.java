package com.zenvelix.map.api.camera;

import com.zenvelix.map.api.position.LatLng;
import com.zenvelix.map.api.position.LatLngBounds;

/**
 * Stand-in for the map SDK (not rebuilt): a camera move to a centre or to fit bounds.
 */
public class CameraUpdate {

    private final LatLng center;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng center, LatLngBounds bounds) {
        this.center = center;
        this.bounds = bounds;
    }

    public LatLng getCenter() {
        return center;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
