package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK (not rebuilt): keeps its markers and the camera that the moves add up to.
 */
public class AMap {

    private final List<Marker> markers = new ArrayList<>();
    private final CameraUpdate camera = new CameraUpdate(null, Float.NaN);

    public void moveCamera(CameraUpdate update) {
        camera.apply(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
