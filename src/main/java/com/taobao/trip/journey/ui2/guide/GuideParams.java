/*
 * Holds the settings for a guide overlay that highlights a target area: padding, a custom prompt
 * layout and its gravity, target shape and corner radius, paint and alpha, an optional button,
 * animations, and auto-dismiss. The fields are package-private, so code in this package sets them
 * directly, and only the padding getters are public. Resource and view ids default to -1.
 */
package com.taobao.trip.journey.ui2.guide;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import java.io.Serializable;

public class GuideParams implements Serializable {

    /**
     * Allowed values for mTargetStyle; mRadius applies only to ROUNDRECT.
     */
    public static final int ROUNDRECT = 0;
    public static final int CIRCLE = 1;
    private static final long serialVersionUID = -2586344354732167304L;
    int mGuideAlpha = 0; //透明度
    int mPadding = 0; //内边距
    int mPaddingLeft = 0; //内左边距
    int mPaddingTop = 0; //内上边距
    int mPaddingRight = 0; //内右边距
    int mPaddingBottom = 0; //内下边距
    int mGuideLayoutId = -1; //引导使用自定义布局ID
    View mGuideLayout = null; //引导使用自定义布局View
    int mGuideLayoutParams = Gravity.CENTER; //引导提示视图位置参数
    Rect mTargetRect = null; //目标区域
    int mRadius = 0; //目标为RoundRect时的圆角半径
    int mTargetStyle = ROUNDRECT; //目标样式

    Paint mGuidePaint = new Paint();
    boolean mAutoDismiss = true; //是否自动消失
    boolean mShowTarget = false; //是否显示目标框
    boolean mShowButton = false; //是否显示按钮
    int mButtonId = -1; //按钮ID
    View.OnClickListener mButtonClickListener = null; //按钮的事件
    int mButtonResourceId = -1; //按钮背景ID
    int mEnterAnimationId = -1; //进入动画ID
    int mExitAnimationId = -1; //退出动画ID

    /**
     * mPadding is stored separately from the four per-side paddings, and none of these getters
     * combine them.
     */
    public int getPadding() {
        return mPadding;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }
}
