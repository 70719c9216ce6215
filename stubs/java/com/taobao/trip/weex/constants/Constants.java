package com.taobao.trip.weex.constants;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Weex runtime (not rebuilt): the initial data handed to a page; the stand-in page needs none.
 */
public class Constants {

    public static JSONObject getRenderData(Object page) {
        return new JSONObject();
    }
}
