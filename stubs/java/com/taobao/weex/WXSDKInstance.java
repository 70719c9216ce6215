package com.taobao.weex;

/**
 * Stand-in for the Weex runtime (not rebuilt): a render instance, only named by callbacks.
 */
public class WXSDKInstance {
}
