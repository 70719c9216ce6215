package com.taobao.trip.weex.util;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Weex runtime (not rebuilt): the Weex navigator sees activity results; it logs them.
 */
public class NavUtil {

    private static final NavUtil INSTANCE = new NavUtil();

    public static NavUtil getInstance() {
        return INSTANCE;
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        Log.d("NavUtil", "result " + requestCode + " " + resultCode);
    }
}
