package com.taobao.weex.utils;

import android.util.Log;

/**
 * Stand-in for the Weex runtime (not rebuilt): its log writes to android.util.Log.
 */
public class WXLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
