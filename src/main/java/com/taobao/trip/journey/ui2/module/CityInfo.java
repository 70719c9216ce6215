/*
 * Serializable bean for one city of a plan, holding its id and a position kept as strings.
 */
package com.taobao.trip.journey.ui2.module;

import java.io.Serializable;

/**
 * A city of the plan; the first one centres the map.
 */
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityId;
    /**
     * Coordinates are strings, so any numeric use needs parsing, which can fail on null or
     * malformed text.
     */
    private String latitude;
    private String longitude;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
