package com.zenvelix.map.api.addon;

import android.graphics.Bitmap;

import com.zenvelix.map.api.position.LatLng;

/**
 * Stand-in for the map SDK (not rebuilt): the options a marker is made from.
 */
public class TripMarkerOptions {

    private String title;
    private LatLng position;
    private Bitmap icon;

    public TripMarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public TripMarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TripMarkerOptions icon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
