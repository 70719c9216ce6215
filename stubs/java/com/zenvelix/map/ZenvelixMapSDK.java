package com.zenvelix.map;

import android.content.Context;

/**
 * Stand-in for the map SDK (not rebuilt): keeps the configuration it was initialised with.
 */
public class ZenvelixMapSDK {

    private static ZenvelixMapSDKConfig config;

    public static void initialize(Context context, ZenvelixMapSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static ZenvelixMapSDKConfig getConfig() {
        return config;
    }
}
