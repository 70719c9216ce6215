/*
 * Shows a full-screen guide overlay on the activity's decor view: the screen is dimmed with a
 * translucent color, a round-rect or circular hole is cleared over a target area, and a guide
 * layout and optional button are laid out relative to that hole. The Builder fills a GuideParams;
 * the constructor pads the target rect, sizes an off-screen bitmap to the real screen, loads the
 * animations and builds a RelativeLayout container. show() attaches the view, reveals the
 * container and registers a layout listener that resizes the container to the visible window
 * frame. dismiss() undoes this. Detaching drops the bitmap, and the next show() rebuilds it.
 */
package com.taobao.trip.journey.ui2.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.picturecomment.utils.ScreenUtils;

/**
 * Children are drawn after onDraw, so the container, guide content and button sit on top of the
 * dimmed bitmap, and touches the children do not handle are consumed by onTouchEvent.
 */
public class GuideView extends ViewGroup {

    /**
     * view gravity left
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_LEFT = 0x01;
    /**
     * view gravity center horizontal
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_CENTER_HORIZONTAL = 0x02;
    /**
     * view gravity right
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_RIGHT = 0x03;
    /**
     * view gravity top
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_TOP = 0x10;
    /**
     * view gravity center vertical
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_CENTER_VERTICAL = 0x20;
    /**
     * view gravity bottom
     *
     * @see android.widget.LinearLayout
     */
    public static final int GUIDE_TARGET_BOTTOM = 0x30;

    private static final String TAG = "Guide";

    /**
     * Stays null when the matching animation id in params is -1; the listeners attached in initAni
     * keep mRunning true while either animation plays.
     */
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    /**
     * Cast to FrameLayout because the overlay is added straight into the decor view; show() and
     * dismiss() add and remove this view there.
     */
    private FrameLayout mDecorView;
    private RelativeLayout mGuideContainer;

    /**
     * Registered on each show() and removed on each dismiss(); it keeps the container's height
     * equal to the bottom of the visible window frame.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGuideContainerListener;

    /**
     * Uses CLEAR transfer mode, so whatever shape it draws turns fully transparent in
     * mEraserBitmap, cutting the hole in the dim layer.
     */
    private Paint mEraser;
    private Canvas mEraserCanvas;
    private Bitmap mEraserBitmap;

    /**
     * Float copy of the target rect grown by resetPadding; the hole is drawn from this, while
     * getTargetLayoutParams uses the unpadded params.mTargetRect.
     */
    private final RectF mTargetRectF = new RectF();

    /**
     * Starts at 0, so the first layout pass with a non-zero visible bottom always resizes the
     * container.
     */
    private int mUsableHeightPrevious;
    private GuideParams params;
    private Context mContext;
    private int widthPixels;
    /**
     * Real screen height including any navigation bar, unlike the display-metrics height.
     */
    private int heightPixels;
    private int navigationHeight;

    private boolean mRunning = false;
    private boolean isShow = false;


    /**
     * Order matters: resetPadding needs mTargetRectF, and initEraser must set widthPixels,
     * heightPixels and navigationHeight before initView sizes the container and computes margins.
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default.
     */
    private GuideView(Context context, GuideParams params) {
        super(context);
        setWillNotDraw(false);
        mContext = context;
        this.params = params == null ? new GuideParams() : params;
        mTargetRectF.set(this.params.mTargetRect);
        resetPadding();
        initEraser();
        initAni();
        initView();
    }

    /**
     * heightPixels is assigned before navigationBarHeight is called because that method subtracts
     * from it. ARGB_8888 gives the bitmap the alpha channel that the cleared hole needs.
     */
    private void initEraser() {
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        heightPixels = ScreenUtils.getRealScreenHeight(mContext);
        navigationHeight = navigationBarHeight(mContext);
        mEraserBitmap = Bitmap.createBitmap(widthPixels, heightPixels,
                Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
        mEraser = new Paint();
        mEraser.setColor(Color.WHITE);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Estimates the bar as real height minus display-metrics height, e.g. 2340 - 2210 = 130. The
     * class lookup throws on devices without that class, so they take the catch branch and still
     * get the difference. Despite its name, the parameter only needs a content resolver.
     */
    public int navigationBarHeight(Context activity) {
        int diff = heightPixels - getResources().getDisplayMetrics().heightPixels;
        try {
            // on MIUI with forced full-screen gestures there is no navigation bar
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // Settings.Global exists only from API 17, so older devices return the raw difference.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return diff;
            }
            int hasNavigationBar = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0);
            if (hasNavigationBar != 0) {
                return 0;
            }
            return diff;
        } catch (Throwable ex) {
            TLog.e(TAG, ex);

        }
        return diff;
    }

    /**
     * -1 means no animation; the animation is then left null and show() and dismiss() skip
     * animating.
     */
    private void initAni() {
        if (params.mExitAnimationId != -1) {
            mFadeOutAnimation = AnimationUtils.loadAnimation(mContext,
                    params.mExitAnimationId);
        }
        if (params.mEnterAnimationId != -1) {
            mFadeInAnimation = AnimationUtils.loadAnimation(mContext,
                    params.mEnterAnimationId);
        }

        if (mFadeInAnimation != null) {
            mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (mFadeOutAnimation != null) {
            mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * The context must be an Activity, or the cast throws. The container height is the real height
     * minus the navigation bar until the layout listener replaces it with the visible frame's
     * bottom.
     */
    private void initView() {
        mDecorView = (FrameLayout) ((Activity) mContext).getWindow()
                .getDecorView();

        mGuideContainer = new RelativeLayout(mContext);
        mGuideContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(mGuideContainer);
        mGuideContainer.getLayoutParams().height = heightPixels - navigationHeight;
        if (params.mShowButton) {
            // A custom button layout is inflated as is; otherwise a default button 172 by 68 dp
            // sits bottom-center with an 80 dp bottom margin, showing "OK" only when no background
            // resource was given.
            if (params.mButtonId != -1) {
                button = (Button) LayoutInflater.from(mContext).inflate(
                        params.mButtonId, mGuideContainer, false);
                mGuideContainer.addView(button);
            } else {
                button = new Button(mContext);
                button.setId(button.hashCode());
                if (params.mButtonResourceId != -1) {
                    button.setBackgroundResource(params.mButtonResourceId);
                } else {
                    button.setText("OK");
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 172), Utils.dip2px(mContext, 68));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.setMargins(0, 0, 0, Utils.dip2px(mContext, 80));
                button.setLayoutParams(lp);
                mGuideContainer.addView(button);

            }
            if (params.mButtonClickListener != null) {
                button.setOnClickListener(params.mButtonClickListener);
            }
        }
        //the view container
        FrameLayout fl = new FrameLayout(mContext);
        fl.setLayoutParams(getTargetLayoutParams());

        // A layout resource id takes precedence over a supplied view; with neither, the frame
        // stays empty.
        if (params.mGuideLayoutId != -1) {
            LayoutInflater.from(mContext).inflate(
                    params.mGuideLayoutId, fl);
        } else if (params.mGuideLayout != null) {
            fl.addView(params.mGuideLayout);
        }
        mGuideContainer.addView(fl);


        // Hidden until show(); show() also refuses to run while the container is already visible.
        mGuideContainer.setVisibility(GONE);
        // Taps that no child handles land here, and they close the guide only when mAutoDismiss is
        // set.
        mGuideContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.mAutoDismiss) {
                    dismiss();
                }
            }
        });
        mGuideContainerListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: if the visible frame's bottom goes from 2340 to 2210 when a system bar
                // appears, the container height becomes 2210 and is laid out again; equal values
                // cause no relayout.
                Rect r = new Rect();
                mGuideContainer.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom;
                if (usableHeightNow != mUsableHeightPrevious) {
                    mGuideContainer.getLayoutParams().height = usableHeightNow;
                    mGuideContainer.requestLayout();
                    mUsableHeightPrevious = usableHeightNow;
                }
            }
        };
    }


    /**
     * Consumes every touch that reaches the overlay, so views underneath get none while it is
     * shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Unbinds the bitmap from the canvas and drops the reference; show() checks for null and calls
     * initEraser again before re-adding the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            this.clearFocus();
            mEraserCanvas.setBitmap(null);
            //release the bitmap reference
            mEraserBitmap = null;

        } catch (Exception ex) {
            TLog.e(TAG, "onDetachedFromWindow error", ex);
        }

    }

    /**
     * Every child is placed at the top-left at its measured size; the given bounds and padding are
     * ignored, so the container's own height decides how far it reaches.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * super sets this view's size from the specs; each child is then measured against the same
     * specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Children are drawn in index order. A NullPointerException is logged, and the remaining
     * children are skipped for that frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();

        try {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = this.getChildAt(i);
                drawChild(canvas, child, drawingTime);
            }
        } catch (NullPointerException ex) {
            //不明原因 get child 的时候 遍历过程中出现空指针 异常
            TLog.e(TAG, "dispatchDraw error", ex);
        }
    }

    /**
     * Each frame the bitmap is cleared, filled with the guide color (its alpha set by
     * setGuideAlpha), and then the hole is punched. Nothing at all is drawn when mShowTarget is
     * false, so a guide without a target shows no dimming.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //clean the canvas
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        //draw the color of view
        mEraserCanvas.drawColor(params.mGuidePaint.getColor());
        if (params.mShowTarget) {
            switch (params.mTargetStyle) {
                case GuideParams.ROUNDRECT:
                    mEraserCanvas.drawRoundRect(mTargetRectF, params.mRadius, params.mRadius, mEraser);
                    break;
                case GuideParams.CIRCLE:
                    // The radius is half the width, whatever the height, e.g. a rect spanning x
                    // 100..300 and y 50..150 gives center (200,100) and radius 100.
                    mEraserCanvas.drawCircle(mTargetRectF.centerX(), mTargetRectF.centerY(),
                            mTargetRectF.width() / 2, mEraser);
                    break;
                // Any unknown style falls back to the rounded rectangle.
                default:
                    mEraserCanvas.drawRoundRect(mTargetRectF, params.mRadius, params.mRadius, mEraser);
                    break;

            }
            canvas.drawBitmap(mEraserBitmap, 0, 0, null);
        }


    }

    /**
     * use the area around the target is greater than the area of target
     */
    private void resetPadding() {
        //if the padding>0 and padingLeft==0 the padingLeft =padding
        if (params.mPadding != 0 && params.mPaddingLeft == 0) {
            // mPadding fills in only the sides whose own padding is 0, and non-zero per-side
            // paddings are added afterwards. Example: target (100,200,300,400), mPadding 10,
            // mPaddingTop 20 gives (90,180,310,410). Negative values shrink the hole.
            mTargetRectF.left -= params.mPadding;
        }
        if (params.mPadding != 0 && params.mPaddingTop == 0) {
            mTargetRectF.top -= params.mPadding;
        }

        if (params.mPadding != 0 && params.mPaddingRight == 0) {
            mTargetRectF.right += params.mPadding;
        }

        if (params.mPadding != 0 && params.mPaddingBottom == 0) {
            mTargetRectF.bottom += params.mPadding;
        }
        if (params.mPaddingLeft != 0) {
            mTargetRectF.left -= params.mPaddingLeft;
        }
        if (params.mPaddingTop != 0) {
            mTargetRectF.top -= params.mPaddingTop;
        }

        if (params.mPaddingRight != 0) {
            mTargetRectF.right += params.mPaddingRight;
        }

        if (params.mPaddingBottom != 0) {
            mTargetRectF.bottom += params.mPaddingBottom;
        }
    }

    /**
     * Margins are in screen pixels because the container starts at (0,0). The content frame fills
     * the screen, and the margins cut it down to the region beside the target named by the gravity
     * pair. Any other combination, or a null target rect, leaves it full screen with no margins.
     */
    private RelativeLayout.LayoutParams getTargetLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if (params.mTargetRect != null) {
            switch (params.mGuideLayoutParams) {
                case (GUIDE_TARGET_CENTER_HORIZONTAL | GUIDE_TARGET_TOP):
                    // Example: heightPixels 2340 and target top 800 give a bottom margin of 1540,
                    // so the frame covers y 0..800 above the target.
                    lp.setMargins(
                            0,
                            0,
                            0,
                            heightPixels
                                    - params.mTargetRect.top);
                    break;
                case (GUIDE_TARGET_CENTER_HORIZONTAL | GUIDE_TARGET_CENTER_VERTICAL):
                    // All four margins are used here, so the frame covers exactly the target's
                    // bounds.
                    lp.setMargins(params.mTargetRect.left, params.mTargetRect.top,
                            widthPixels - params.mTargetRect.right, heightPixels - params.mTargetRect.bottom);
                    break;
                case (GUIDE_TARGET_CENTER_HORIZONTAL | GUIDE_TARGET_BOTTOM):
                    lp.setMargins(0,
                            params.mTargetRect.bottom,
                            0,
                            0);
                    break;
                case (GUIDE_TARGET_RIGHT | GUIDE_TARGET_CENTER_VERTICAL):
                    lp.setMargins(
                            params.mTargetRect.right,
                            0,
                            0,
                            0);
                    break;
                case (GUIDE_TARGET_RIGHT | GUIDE_TARGET_TOP):
                    lp.setMargins(
                            params.mTargetRect.left,
                            0,
                            0,
                            heightPixels
                                    - params.mTargetRect.top);
                    break;
                case (GUIDE_TARGET_RIGHT | GUIDE_TARGET_BOTTOM):
                    lp.setMargins(
                            params.mTargetRect.left,
                            params.mTargetRect.bottom,
                            0,
                            0);
                    break;
                case (GUIDE_TARGET_LEFT | GUIDE_TARGET_CENTER_VERTICAL):
                    lp.setMargins(
                            0,
                            0,
                            widthPixels - params.mTargetRect.left,
                            0);
                    break;
                case (GUIDE_TARGET_LEFT | GUIDE_TARGET_TOP):
                    lp.setMargins(
                            0,
                            0,
                            widthPixels - params.mTargetRect.right,
                            heightPixels
                                    - params.mTargetRect.top);
                    break;
                case (GUIDE_TARGET_LEFT | GUIDE_TARGET_BOTTOM):
                    lp.setMargins(
                            0,
                            params.mTargetRect.bottom,
                            widthPixels - params.mTargetRect.right,
                            0);
                    break;
            }

        }
        return lp;
    }


    /**
     * show the guide view
     */
    public void show() {
        // Ignored while an enter or exit animation runs, or while the guide is already shown.
        if (mRunning || isShow) {
            return;
        }
        if (mGuideContainer.getVisibility() == VISIBLE) {
            return;
        }
        isShow = true;
        // Detaching dropped the eraser bitmap, so a guide shown again after dismissal makes a
        // new one.
        if (mEraserBitmap == null) {
            initEraser();
        }
        // The view is re-added only when it has no parent, so calling show() again after dismiss()
        // re-attaches it to the decor view.
        if (getParent() == null) {
            mDecorView.addView(this);
        }
        mGuideContainer.setVisibility(VISIBLE);
        if (mFadeInAnimation != null) {
            startAnimation(mFadeInAnimation);
        }
        // Added on every show(); dismiss() removes it, so the listener is not registered twice.
        mGuideContainer.getViewTreeObserver().addOnGlobalLayoutListener(mGuideContainerListener);

    }

    /**
     * dismiss the guide view
     */
    public void dismiss() {
        // Calling dismiss() again is a no-op until show() runs again.
        if (!isShow) {
            return;
        }
        isShow = false;
        mGuideContainer.setVisibility(GONE);
        if (mFadeOutAnimation != null) {
            // Any running enter animation is cleared first so the exit animation starts from a
            // clean state.
            clearAnimation();
            startAnimation(mFadeOutAnimation);
        }
        mDecorView.removeView(this);


        // removeOnGlobalLayoutListener exists only from API 16; older versions use the older
        // method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(mGuideContainerListener);
        } else {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mGuideContainerListener);
        }
    }

    /**
     * Null unless mShowButton was set; it holds either the inflated layout or the default button.
     */
    private Button button;

    public Button getButton() {
        return button;
    }

    /**
     * Collects settings into one GuideParams that build() hands to the view by reference, so the
     * view reads later changes to drawing fields such as the paint or target style at draw time.
     */
    public static class Builder {
        private Context context;
        private final GuideParams params = new GuideParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGuideAlpha(double alpha) {
            // The value is clamped to 0..1 and scaled with truncation, e.g. 0.7 gives 178 and 1.5
            // gives 255.
            alpha = Math.max(Math.min(alpha, 1), 0);
            params.mGuideAlpha = (int) (alpha * 255);
            params.mGuidePaint.setAlpha(params.mGuideAlpha);
            return this;
        }

        public Builder setTargetView(View target) {
            Rect rect = new Rect();
            // Uses screen position plus measured size, so the target must already be measured; an
            // unmeasured view gives a zero-size hole. A null target leaves an empty rect and turns
            // the hole and dimming off.
            if (target != null) {
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + target.getMeasuredWidth(),
                        location[1] + target.getMeasuredHeight());
            }
            params.mShowTarget = target != null;
            params.mTargetRect = rect;
            return this;
        }

        public Builder setGuideLayoutParams(int h, int v) {
            params.mGuideLayoutParams = h | v;
            return this;
        }

        public Builder setGuideLayout(View guideLayout) {
            params.mGuideLayout = guideLayout;
            return this;
        }

        public Builder setTargetStyle(int style) {
            params.mTargetStyle = style;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            params.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setShowButton(boolean show) {
            params.mShowButton = show;
            return this;
        }

        public Builder setButtonResourceId(int backgroundResourceId) {
            // Zero or negative ids become -1, which makes the default button show "OK" text
            // instead of a background.
            params.mButtonResourceId = backgroundResourceId > 0 ? backgroundResourceId : -1;
            return this;
        }

        public Builder setButtonClickListener(OnClickListener clickListener) {
            params.mButtonClickListener = clickListener;
            return this;
        }

        public Builder setPadding(int padding) {
            params.mPadding = padding;
            return this;
        }

        public GuideView build() {
            // Each call creates a new view, and all views built from this Builder share its params
            // object.
            return new GuideView(context, params);
        }
    }

}
