/*
 * Builds a popup panel that is attached to the Activity window's decor view and offers a grid of
 * add-card choices, an add-plan entry and a cancel button. show() attaches the root once, makes it
 * visible, fades the root in and pushes the content up, and registers a layout listener that keeps
 * the root's height equal to the visible display frame's bottom. Every click path (grid item,
 * add-plan, cancel, tap outside the content) reports to the listener or to tracking only while
 * showing, then calls dismiss(). dismiss() plays the reverse animations, unregisters the layout
 * listener, and hides the root when the push-down ends. mIsAnimating and mIsShowing together keep
 * show and dismiss from overlapping a running transition.
 */
package com.taobao.trip.journey.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.module.AddCardNewInfo;

import java.util.ArrayList;

public class JourneyNewAddPlanControl {

    /**
     * Callback for the two kinds of choice: onAddPlan for the add-plan entry, and onJumpUrl for a
     * grid item with its jump URL and a tracking tag built from the item's type.
     */
    public interface OnCardSelectListener {
        void onAddPlan();

        void onJumpUrl(View view, String url, String spm);
    }

    private Context mContext;

    private FrameLayout mDecorView;

    private ViewGroup mRootView;

    private View mContentView;

    private View mLineView;

    private Animation mFadeInAnimation;

    private Animation mFadeOutAnimation;

    private Animation mPushUpInAnimation;

    private Animation mPushDownOutAnimation;

    /**
     * Set by the content's push-up and push-down listeners for the length of those animations;
     * while it is true, show() and dismiss() return without doing anything.
     */
    private boolean mIsAnimating = false;

    /**
     * Logical open state, set true at the start of show and false at the start of dismiss, before
     * the exit animation finishes. The click handlers check it, so a tap during the exit only
     * calls dismiss again.
     */
    private boolean mIsShowing = false;

    /**
     * Last visible-frame bottom applied as the root's height; it starts at 0, so the first layout
     * pass applies a height unless the bottom is also 0.
     */
    private int mVisibleBottom;

    private OnCardSelectListener mOnCardSelectListener;

    public JourneyNewAddPlanControl(Context context) {
        this(context, null);
    }

    public JourneyNewAddPlanControl(Context context, ArrayList<AddCardNewInfo> data) {
        mContext = context;
        init();
    }

    private void init() {
        // The Context is cast to Activity, so it must be one. The rest of the class depends on
        // this branch having run, because it creates the root view, the child views and the
        // animations.
        if ((((Activity) mContext).getWindow().getDecorView() instanceof FrameLayout)) {
            initView();
            initAnimation();
        }
    }

    public void setOnCardSelectListener(OnCardSelectListener listener) {
        mOnCardSelectListener = listener;
    }

    /**
     * Must be called after construction has created mRootView. The divider line is made visible
     * only when the adapter has items, and no code here hides it again.
     */
    public void setAdapter(final BaseAdapter addCardAdapter) {
        GridView gridView = (GridView) mRootView.findViewById(R.id.journey_new_add_plan_popup_gridview);
        gridView.setAdapter(addCardAdapter);
        if (!addCardAdapter.isEmpty()) {
            mLineView.setVisibility(View.VISIBLE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that arrives after dismiss has started does not reach the listener; it
                // only calls dismiss, which then returns early.
                if (mIsShowing) {
                    AddCardNewInfo item = (AddCardNewInfo) addCardAdapter.getItem(position);
                    if (mOnCardSelectListener != null && item != null) {
                        String spm = null;
                        // Maps the item type to a tracking tag. For example, a HOTEL item gives
                        // "journey_add_type_hotel", and any type not listed gives
                        // "journey_add_type_default".
                        switch (item.getType()) {
                            case SCENIC:
                                spm = "journey_add_type_" + "scenic";
                                break;
                            case HOTEL:
                                spm = "journey_add_type_" + "hotel";
                                break;
                            case TRAIN:
                                spm = "journey_add_type_" + "train";
                                break;
                            case FLIGHT:
                                spm = "journey_add_type_" + "flight";
                                break;
                            default:
                                spm = "journey_add_type_" + "default";
                                break;
                        }
                        mOnCardSelectListener.onJumpUrl(view, item.getJumpUrl(), spm);
                    }
                }
                // Runs even when no listener is set or the item is null, so any tap on the grid
                // closes the popup.
                dismiss();
            }
        });
    }

    private void initView() {
        mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        // Inflated with no parent so that show() can add it to the decor view; there addView gives
        // it FrameLayout's default match-parent size.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.journey_new_add_plan_popup, null, false);
        mRootView.setVisibility(View.GONE);
        mContentView = mRootView.findViewById(R.id.journey_new_add_plan_popup_content);
        mLineView = mRootView.findViewById(R.id.journey_new_add_card_line);
        mRootView.findViewById(R.id.journey_new_add_card_item_add_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowing) {
                    // Reached only while showing; the listener must be set before the user taps
                    // this entry.
                    TripUserTrack.getInstance().uploadClickProps(v, "journey_add_type_xxx", null, "journey_add_type_create_day");
                    mOnCardSelectListener.onAddPlan();
                }
                dismiss();
            }
        });
        // The root covers the window, so taps outside the content land here and close the popup.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowing) {
                    TripUserTrack.getInstance().uploadClickProps(v, "journey_add_hide", null, "181.11937065.1.journey_add_hide");
                }
                dismiss();
            }
        });
        mRootView.findViewById(R.id.journey_new_add_plan_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowing) {
                    TripUserTrack.getInstance().uploadClickProps(v, "journey_add_cancel", null, "181.11937065.1.journey_add_cancel");
                }
                dismiss();
            }
        });
        // consume clicks on the content so they don't reach the root's dismiss handler
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // keep the popup's height matched to the visible display frame
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // For example, if the visible frame's bottom drops from 1920 to 1800, the root's
                // height becomes 1800. When the next pass reports the same value, no further
                // requestLayout is made.
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleBottom = r.bottom;
                if (visibleBottom != mVisibleBottom) {
                    // Layout params exist at this point because the listener only runs after
                    // show() has added the root to the decor view.
                    ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                    params.height = visibleBottom;
                    mRootView.requestLayout();
                    mVisibleBottom = visibleBottom;
                }
            }
        };
    }

    private void initAnimation() {
        mFadeOutAnimation = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.zenvelix_fade_out);
        mFadeInAnimation = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.zenvelix_fade_in);
        mPushUpInAnimation = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.push_up_in);
        // Only the content's push animations track mIsAnimating; the root's fade animations have
        // no listener.
        mPushUpInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPushDownOutAnimation = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.push_down_out);
        mPushDownOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The root becomes GONE only when the push-down ends, so the content slides out
                // before the popup disappears. show() also refuses to run while the root is still
                // VISIBLE.
                mRootView.setVisibility(View.GONE);
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void show() {
        // All three guards must pass: not animating, not logically showing, and root not VISIBLE.
        if (mIsAnimating) {
            return;
        }
        if (mIsShowing) {
            return;
        }
        if (mRootView.getVisibility() == View.VISIBLE) {
            return;
        }
        mIsShowing = true;
        // Attached only once; later calls reuse the attached view and just switch its visibility.
        if (mRootView.getParent() == null) {
            mDecorView.addView(mRootView);
        }
        mRootView.setVisibility(View.VISIBLE);
        mRootView.startAnimation(mFadeInAnimation);
        mContentView.startAnimation(mPushUpInAnimation);
        ViewTreeObserver observer = mRootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    public void dismiss() {
        if (mIsAnimating) {
            return;
        }
        if (!mIsShowing) {
            return;
        }
        if (mRootView.getVisibility() == View.GONE) {
            return;
        }
        mIsShowing = false;
        mRootView.startAnimation(mFadeOutAnimation);
        mContentView.startAnimation(mPushDownOutAnimation);
        // Before API 16 only the older removeGlobalOnLayoutListener name is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        } else {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Assigned in initView, so it stays null if the decor-view check in init failed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
}
