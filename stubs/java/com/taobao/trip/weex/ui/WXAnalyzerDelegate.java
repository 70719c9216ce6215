package com.taobao.trip.weex.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex runtime (not rebuilt): the debug analyzer; it logs each call and keeps the last one.
 */
public class WXAnalyzerDelegate {

    private static final String TAG = "WXAnalyzerDelegate";
    private String lastCall;

    public WXAnalyzerDelegate(Activity activity) {
    }

    private void call(String name) {
        lastCall = name;
        Log.d(TAG, name);
    }

    public String getLastCall() {
        return lastCall;
    }

    public void onCreate() {
        call("onCreate");
    }

    public void onStart() {
        call("onStart");
    }

    public void onResume() {
        call("onResume");
    }

    public void onPause() {
        call("onPause");
    }

    public void onStop() {
        call("onStop");
    }

    public void onDestroy() {
        call("onDestroy");
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        call("onWeexViewCreated");
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        call("onWeexRenderSuccess");
    }

    public void onException(WXSDKInstance instance, String errCode, String errMsg) {
        call("onException " + errCode + " " + errMsg);
    }
}
