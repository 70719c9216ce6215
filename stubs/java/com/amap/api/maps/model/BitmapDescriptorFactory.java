package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (not rebuilt): makes marker icons from drawable resources.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
