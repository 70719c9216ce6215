package com.zenvelix.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvelix.map.api.ZenvelixMap;
import com.zenvelix.map.api.event.TripOnMapReadyCallback;

/**
 * Stand-in for the map SDK (not rebuilt): an empty view that hands its map over later on the main looper.
 */
public class ZenvelixMapView extends FrameLayout {

    private final ZenvelixMap map = new ZenvelixMap();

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

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
