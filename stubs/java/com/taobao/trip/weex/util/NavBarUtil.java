package com.taobao.trip.weex.util;

import android.util.Log;

import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.weex.NavBarStyleManager;

/**
 * Stand-in for the Weex runtime (not rebuilt): styling the nav bar from URL parameters is not modelled; it logs.
 */
public class NavBarUtil {

    public static void updateNavigationBarStyle(NavgationbarView navBar, String url, NavBarStyleManager manager) {
        Log.d("NavBarUtil", "style for " + url);
    }
}
