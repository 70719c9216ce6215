package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the platform's preferences helper: Android's own SharedPreferences.
 */
public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
