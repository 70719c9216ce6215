package com.taobao.trip.commonservice.evolved.db;

import android.content.Context;

import com.taobao.trip.common.util.StaticContext;

/**
 * Stand-in for the host app's config store: values are read from the "trip_config" preferences on
 * this device.
 */
public class DBManager {

    public static final String STORE = "trip_config";
    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public String getValueFromKey(String key) {
        return StaticContext.application().getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, null);
    }
}
