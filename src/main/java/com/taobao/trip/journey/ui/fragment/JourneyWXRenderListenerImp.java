/*
 * Weex render listener that passes view creation, render success and exceptions to an analyzer
 * delegate when one is given. onCreateView lets the delegate supply a replacement view. A fatal
 * exception destroys the given fragment's Weex instance after the delegate has been told.
 */
package com.taobao.trip.journey.ui.fragment;

import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.weex.ui.WXAnalyzerDelegate;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXLogUtils;

public class JourneyWXRenderListenerImp extends WeexPageFragment.WXRenderListenerAdapter {

    WeexPageFragment mWeexFragment;
    WXAnalyzerDelegate mAnalyzerDelegate;

    public JourneyWXRenderListenerImp(WXAnalyzerDelegate delegate, WeexPageFragment fragment) {
        this.mAnalyzerDelegate = delegate;
        this.mWeexFragment = fragment;
    }

    @Override
    public View onCreateView(WXSDKInstance instance, View view) {
        View customView = null;
        if (mAnalyzerDelegate != null) {
            customView = mAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        // Keeps the rendered view when there is no delegate or the delegate returns null.
        return customView != null ? customView : view;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.d("trip_weex", "into--[onViewCreated]");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.d("trip_weex", "into--[onRenderSuccess]");
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, boolean isFatal, String errCode, String errMsg) {
        // Base handling runs first, and the Weex instance is torn down only for fatal errors.
        super.onException(instance, isFatal, errCode, errMsg);
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onException(instance, errCode, errMsg);
        }
        if (isFatal && mWeexFragment != null) {
            mWeexFragment.destroyWeex();
        }
    }
}
