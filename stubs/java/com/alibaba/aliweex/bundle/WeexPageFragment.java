/*
 * getCurrentUrl reads the arg_uri argument, and onCreateView shows it in a plain TextView instead
 * of rendering a page; listener, events and result are only kept in memory for the getters.
 */
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Weex runtime (not rebuilt): a support Fragment that shows the URL it would render and keeps the
 * global events fired at it, the render listener and the last activity result.
 */
public class WeexPageFragment extends Fragment {

    public static final String FRAGMENT_ARG_URI = "arg_uri";
    public static final String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static final String FRAGMENT_ARG_TAG = "arg_tag";

    public static class WXRenderListenerAdapter {

        public View onCreateView(WXSDKInstance instance, View view) {
            return view;
        }

        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean isFatal, String errCode, String errMsg) {
        }
    }

    /** A global event fired at the page: its name and parameters. */
    public static class GlobalEvent {

        public final String name;
        public final Map params;

        GlobalEvent(String name, Map params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<GlobalEvent> globalEvents = new ArrayList<>();
    private WXRenderListenerAdapter renderListener;
    private WXSDKInstance instance = new WXSDKInstance();
    private android.content.Intent lastResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(getCurrentUrl());
        return view;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        renderListener = listener;
    }

    public WXRenderListenerAdapter getRenderListener() {
        return renderListener;
    }

    public void fireGlobalEvent(String name, Map params) {
        globalEvents.add(new GlobalEvent(name, params));
    }

    public List<GlobalEvent> getGlobalEvents() {
        return globalEvents;
    }

    public void destroyWeex() {
        instance = null;
    }

    public WXSDKInstance getWXSDKInstance() {
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastResult = data;
    }

    public android.content.Intent getLastResult() {
        return lastResult;
    }

    public String getCurrentUrl() {
        return getArguments() == null ? null : getArguments().getString(FRAGMENT_ARG_URI);
    }

    public String getPageName() {
        return "Page_Weex";
    }

    public String getPageSpmCnt() {
        return null;
    }
}
