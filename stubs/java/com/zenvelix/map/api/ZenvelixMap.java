package com.zenvelix.map.api;

import com.zenvelix.map.api.addon.TripMarker;
import com.zenvelix.map.api.addon.TripMarkerOptions;
import com.zenvelix.map.api.addon.TripPolyline;
import com.zenvelix.map.api.addon.TripPolylineOptions;
import com.zenvelix.map.api.camera.CameraUpdate;
import com.zenvelix.map.api.camera.CameraUpdateFactory;
import com.zenvelix.map.api.event.TripOnMapClickListener;
import com.zenvelix.map.api.event.TripOnMarkerClickListener;
import com.zenvelix.map.api.position.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK (not rebuilt): the map keeps its markers, polylines, camera and listeners so a run can read them.
 */
public class ZenvelixMap {

    private final List<TripMarker> markers = new ArrayList<>();
    private final List<TripPolyline> polylines = new ArrayList<>();
    private final CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
    private CameraUpdate camera;
    private TripOnMapClickListener mapClickListener;
    private TripOnMarkerClickListener markerClickListener;

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public TripMarkerOptions newMarkerOptions() {
        return new TripMarkerOptions();
    }

    public TripMarker addMarker(TripMarkerOptions options) {
        TripMarker marker = new TripMarker(options);
        markers.add(marker);
        return marker;
    }

    public TripPolylineOptions newPolylineOptions() {
        return new TripPolylineOptions();
    }

    public TripPolyline addPolyline(TripPolylineOptions options) {
        TripPolyline polyline = new TripPolyline(options.getPoints());
        polylines.add(polyline);
        return polyline;
    }

    public CameraUpdateFactory cameraUpdateFactory() {
        return cameraUpdateFactory;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update, long durationMs, Object callback) {
        camera = update;
    }

    public LatLngBounds.Builder boundsBuilder() {
        return new LatLngBounds.Builder();
    }

    public void setOnMapClickListener(TripOnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(TripOnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public List<TripMarker> getMarkers() {
        return markers;
    }

    public List<TripPolyline> getPolylines() {
        return polylines;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public TripOnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }
}
