package com.taobao.trip.common.app.widget;

import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the host app's status bar helper.
 */
public class StatusBarUtils {

    public static void hideStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
