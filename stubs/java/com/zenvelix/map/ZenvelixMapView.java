package com.zenvelix.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvelix.map.api.ZenvelixMap;
import com.zenvelix.map.api.event.TripOnMapReadyCallback;

/**
 * Stand-in for the map SDK (not rebuilt): an empty view that hands its map over later on the main looper and keeps the last
 * lifecycle call it was given.
 */
public class ZenvelixMapView extends FrameLayout {

    private final ZenvelixMap map = new ZenvelixMap();
    private String lifecycle = "created";

    public ZenvelixMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMap(final TripOnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public ZenvelixMap getMap() {
        return map;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public void onStart() {
        lifecycle = "started";
    }

    public void onResume() {
        lifecycle = "resumed";
    }

    public void onPause() {
        lifecycle = "paused";
    }

    public void onStop() {
        lifecycle = "stopped";
    }

    public void onDestroy() {
        lifecycle = "destroyed";
    }

    public void onLowMemory() {
    }
}
