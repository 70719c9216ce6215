package com.zenvelix.map.api.addon;

import android.graphics.Bitmap;

import com.zenvelix.map.api.position.LatLng;

/**
 * Stand-in for the map SDK (not rebuilt): a marker placed on the map.
 */
public class TripMarker {

    private String title;
    private final LatLng position;
    private final Bitmap icon;

    public TripMarker(TripMarkerOptions options) {
        title = options.getTitle();
        position = options.getPosition();
        icon = options.getIcon();
    }

    public void setTitle(String title) {
        this.title = title;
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
