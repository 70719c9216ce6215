package com.taobao.trip.common.util;

import android.app.Application;

/**
 * Stand-in for the host app's global context: the running Application.
 */
public class StaticContext {

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
