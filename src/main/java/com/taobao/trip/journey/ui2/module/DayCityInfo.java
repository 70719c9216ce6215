/*
 * Serializable pair of a city id and its display name, used as one city hint of a day, with plain
 * getters and setters only.
 */
package com.taobao.trip.journey.ui2.module;

import java.io.Serializable;

/**
 * A city hint of one day.
 */
public class DayCityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
