/*
 * Reads the debuggable flag and converts dp to rounded pixels.
 */
package com.taobao.trip.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the host app's utilities.
 */
public class Utils {

    public static boolean isDebugable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
