/*
 * Serializable bean for one POI of a day in the old editor, carrying its id, display fields (name,
 * city, image) and a position. It holds no logic, and each getter returns what its setter last
 * stored.
 */
package com.taobao.trip.journey.ui.module;

import java.io.Serializable;

/**
 * One POI of a day in the old plan editor. Only poiId is sent back on save.
 */
public class PlayPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    private String poiId;
    private String poiName;
    private String cityName;
    private String imgUrl;
    /**
     * Primitive doubles, so an unset position reads as 0.0, unlike the boxed coordinates of the
     * map point.
     */
    private double latitude;
    private double longitude;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
