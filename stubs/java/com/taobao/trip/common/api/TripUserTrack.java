/*
 * Logs each tracking call at info level under one tag and sends nothing elsewhere; all callers
 * share one instance.
 */
package com.taobao.trip.common.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for user tracking: every call is written to the log.
 */
public class TripUserTrack {

    private static final String TAG = "TripUserTrack";
    private static final TripUserTrack INSTANCE = new TripUserTrack();

    public static TripUserTrack getInstance() {
        return INSTANCE;
    }

    public void uploadClickProps(View view, String name, Map<String, String> props, String spm) {
        Log.i(TAG, "click " + name + " " + props + " " + spm);
    }

    public void pageSkip(Activity activity) {
        Log.i(TAG, "pageSkip " + activity);
    }

    public void trackUpdatePageProperties(Activity activity, Map<String, String> props) {
        Log.i(TAG, "page properties " + props);
    }

    public void trackCommitEvent(String name, Map<String, String> props) {
        Log.i(TAG, "event " + name + " " + props);
    }

    public void trackPageEnter(String page) {
        Log.i(TAG, "enter " + page);
    }

    public void trackPageLeave(String page) {
        Log.i(TAG, "leave " + page);
    }
}
