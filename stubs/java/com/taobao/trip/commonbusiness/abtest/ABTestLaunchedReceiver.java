package com.taobao.trip.commonbusiness.abtest;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the A/B test launch hook; the buckets it would fetch are read from the device's
 * store by CheckBucketManager, so it only logs.
 */
public class ABTestLaunchedReceiver {

    public void execute(Context context) {
        Log.i("ABTestLaunchedReceiver", "launched");
    }
}
