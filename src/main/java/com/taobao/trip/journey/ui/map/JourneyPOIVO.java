/*
 * Serializable holder of one map point, passed in an Intent extra and read by the map page to
 * place its single marker and title.
 */
package com.taobao.trip.journey.ui.map;

import java.io.Serializable;

/**
 * The point handed to JourneyAMapFragment under "journeypoivo".
 */
public class JourneyPOIVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Doubles, so an unset coordinate stays null rather than 0.
     */
    private Double latitude;
    private Double longitude;
    private String poiName;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
