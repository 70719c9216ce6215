package com.taobao.trip.commonservice.evolved.location;

/**
 * Stand-in for the host app's location value (the longitude getter keeps its platform spelling).
 */
public class LocationVO {

    private final double latitude;
    private final double longitude;

    public LocationVO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longitude;
    }
}
