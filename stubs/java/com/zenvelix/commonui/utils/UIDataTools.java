package com.zenvelix.commonui.utils;

import android.content.Context;

/**
 * Stand-in for the UI kit's unit helper.
 */
public class UIDataTools {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
