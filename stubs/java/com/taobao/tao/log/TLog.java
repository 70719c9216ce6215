package com.taobao.tao.log;

import android.util.Log;

/**
 * Stand-in for the platform log: writes to android.util.Log.
 */
public class TLog {

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
