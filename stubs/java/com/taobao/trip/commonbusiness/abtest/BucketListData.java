package com.taobao.trip.commonbusiness.abtest;

/**
 * Stand-in for the A/B test data: a bucket carries its ext JSON.
 */
public class BucketListData {

    public static class BucketBean {

        public String ext;
    }
}
