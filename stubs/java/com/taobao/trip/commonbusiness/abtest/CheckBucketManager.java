package com.taobao.trip.commonbusiness.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taobao.trip.common.util.StaticContext;

/**
 * Stand-in for the A/B bucket store. Buckets are read from the "trip_abtest_bucket" preferences on
 * this device: the value under a test code is that bucket's ext JSON; no value means no bucket.
 * The async read answers later on the main looper.
 */
public class CheckBucketManager {

    public static final String STORE = "trip_abtest_bucket";

    public interface BucketResultListener {
        void onFinished(BucketListData.BucketBean bucketBean);
    }

    public BucketListData.BucketBean getBucketBean(String testCode) {
        return read(StaticContext.application(), testCode);
    }

    public void getBucketBeanAsync(final String testCode, final Context context, final BucketResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(read(context, testCode));
            }
        });
    }

    private static BucketListData.BucketBean read(Context context, String testCode) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        if (!store.contains(testCode)) {
            return null;
        }
        BucketListData.BucketBean bean = new BucketListData.BucketBean();
        bean.ext = store.getString(testCode, null);
        return bean;
    }
}
