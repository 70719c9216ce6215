package com.taobao.trip.weex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.weex.NavBarStyleManager;

/**
 * Stand-in for the Weex runtime (not rebuilt): the host app's Weex page fragment for a render URL.
 */
public class TripWeexFragment extends WeexPageFragment {

    private NavBarStyleManager navBarModule;

    public static TripWeexFragment newInstance(Activity activity, String url, Bundle arguments) {
        TripWeexFragment fragment = new TripWeexFragment();
        Bundle args = arguments == null ? new Bundle() : arguments;
        args.putString(FRAGMENT_ARG_URI, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setNavBarModule(NavBarStyleManager navBarModule) {
        this.navBarModule = navBarModule;
    }
}
