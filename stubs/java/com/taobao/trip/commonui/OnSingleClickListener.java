package com.taobao.trip.commonui;

import android.view.View;

/**
 * Stand-in for the host app's click listener: each click reaches onSingleClick.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
