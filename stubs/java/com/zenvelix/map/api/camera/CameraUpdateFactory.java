package com.zenvelix.map.api.camera;

import com.zenvelix.map.api.position.LatLng;
import com.zenvelix.map.api.position.LatLngBounds;

/**
 * Stand-in for the map SDK (not rebuilt): makes camera updates; zoom and padding are not modelled.
 */
public class CameraUpdateFactory {

    public CameraUpdate newCenter(LatLng center, float zoom) {
        return new CameraUpdate(center, null);
    }

    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds);
    }

    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new CameraUpdate(null, bounds);
    }
}
