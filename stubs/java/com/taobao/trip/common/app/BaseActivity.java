package com.taobao.trip.common.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the host app's base activity: a support FragmentActivity that names its page for
 * tracking and hands the extras of a new intent (data sent back to a running page) to
 * onGotoDataReset.
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract String getPageName();

    public abstract String getPageSpmCnt();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onGotoDataReset(intent.getExtras());
    }

    public void onGotoDataReset(android.os.Bundle args) {
    }
}
