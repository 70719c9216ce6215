package com.taobao.trip.commonui.tabhost;

/**
 * Stand-in for the host app's tab host callback.
 */
public interface OnTabClickedListener {

    void onTabSelected();

    void onTabReClick();
}
