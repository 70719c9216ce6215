package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (not rebuilt): a marker icon, kept as the drawable resource it came from.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
