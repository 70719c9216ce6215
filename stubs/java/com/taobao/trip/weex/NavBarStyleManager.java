package com.taobao.trip.weex;

import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.trip.commonui.widget.NavgationbarView;

/**
 * Stand-in for the Weex runtime (not rebuilt): the bridge that lets a page restyle the native nav bar; it keeps the
 * nav bar and the URL it serves.
 */
public class NavBarStyleManager {

    private final NavgationbarView navBar;
    private final String url;

    public NavBarStyleManager(Context context, Window window, FrameLayout container, NavgationbarView navBar, String url) {
        this.navBar = navBar;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
