/*
 * Shows a bottom card-picker popup over the activity's decor view, with a fading backdrop and a
 * content panel that slides up on show and down on dismiss. The popup is inflated once and stays
 * attached after the first show; dismissing only hides it, once the slide-down animation ends. A
 * grid filled by the caller's adapter sends each tapped card to the listener, either as an
 * add-plan request or as a jump URL, and then dismisses. Tapping the backdrop or the cancel view
 * also dismisses, while taps on the content panel are swallowed. setAddCardAdapter relies on the
 * popup that the constructor builds.
 */
package com.taobao.trip.journey.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui.module.AddCardInfo;

import java.util.ArrayList;

public class JourneyAddPlanControl {

    /**
     * True while either content animation runs. Only the push-up and push-down listeners set and
     * clear it, and show and dismiss both refuse to act while it is set.
     */
    private boolean mAnimating = false;
    /**
     * Logical open state. Dismiss clears it at once, even though the popup stays visible until the
     * slide-down animation finishes.
     */
    private boolean mShowing = false;
    private View mContentView;
    private ViewGroup mPopupView;
    private Context mContext;
    private FrameLayout mDecorView;
    private Animation mFadeInAnim;
    private Animation mPushUpInAnim;

    private Animation mFadeOutAnim;
    private Animation mPushDownOutAnim;
    private OnCardSelectListener mListener;

    public JourneyAddPlanControl(Context context) {
        this(context, null);
    }

    public JourneyAddPlanControl(Context context, ArrayList<AddCardInfo> itemsData) {
        mContext = context;
        init();
    }

    private void init() {
        // The popup is added as a child of the decor view, so it and the animations are built only
        // when that view is a FrameLayout that can stack it over the page.
        if (((Activity) mContext).getWindow().getDecorView() instanceof FrameLayout) {
            initPopupView();
            initAnimations();
        }
    }

    public void setOnCardSelectListener(OnCardSelectListener listener) {
        mListener = listener;
    }

    public void setAddCardAdapter(final BaseAdapter addCardAdapter) {
        // Looks up the grid in the popup inflated during construction, so this must be called
        // after the constructor has built it.
        GridView gridView = (GridView) mPopupView.findViewById(R.id.journey_new_add_plan_popup_gridview);
        gridView.setAdapter(addCardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddCardInfo item = (AddCardInfo) addCardAdapter.getItem(position);
                // Cards typed "newday" ask for a new plan; every other card hands its jump URL to
                // the listener.
                if ("newday".equals(item.getType())) {
                    if (mListener != null) {
                        mListener.onAddPlan();
                    }
                } else {
                    String jumpUrl = item.getJumpUrl();
                    if (mListener != null) {
                        mListener.onJumpUrl(jumpUrl);
                    }
                }

                // Dismiss runs even when no listener is set, so the popup closes after any card
                // tap.
                dismiss();
            }
        });
    }

    private void initPopupView() {
        mDecorView = (FrameLayout) (((Activity) mContext).getWindow().getDecorView());
        // Inflated without a parent; it is attached to the decor view lazily, on the first show.
        mPopupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.journey_add_plan_popup, null, false);
        // Starting hidden lets the visibility check in show pass on the first call.
        mPopupView.setVisibility(View.GONE);

        mContentView = mPopupView.findViewById(R.id.journey_new_add_plan_popup_content);

        // The popup root fills the window and acts as the backdrop, so a tap outside the content
        // closes it.
        mPopupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPopupView.findViewById(R.id.journey_new_add_plan_popup_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Swallows clicks on the content so they don't reach the backdrop and dismiss the popup
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initAnimations() {
        mFadeOutAnim = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.zenvelix_fade_out);
        mFadeInAnim = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.zenvelix_fade_in);
        mPushUpInAnim = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.push_up_in);
        // Only the two content animations drive mAnimating; the backdrop fades run alongside them
        // without listeners.
        mPushUpInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimating = false;
            }
        });

        mPushDownOutAnim = AnimationUtils.loadAnimation(mContext, com.taobao.trip.R.anim.push_down_out);
        mPushDownOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding happens here rather than in dismiss so the slide-down stays visible to
                // the end. The popup stays attached for reuse.
                mPopupView.setVisibility(View.GONE);
                mAnimating = false;
            }
        });
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // Example: once dismiss has started, mShowing is already false, but mAnimating is true and
        // the view is still VISIBLE. A show call during the slide-down therefore returns without
        // effect.
        if (mAnimating || mShowing || mPopupView.getVisibility() == View.VISIBLE) {
            return;
        }

        mShowing = true;
        // The popup is never removed from the decor view, so only the first show adds it.
        if (mPopupView.getParent() == null) {
            mDecorView.addView(mPopupView);
        }

        mPopupView.setVisibility(View.VISIBLE);
        mPopupView.startAnimation(mFadeInAnim);
        mContentView.startAnimation(mPushUpInAnim);
    }

    public void dismiss() {
        // Also ignores a second dismiss while the slide-down runs, since mShowing is already false
        // by then.
        if (mAnimating || !mShowing || mPopupView.getVisibility() == View.GONE) {
            return;
        }

        mShowing = false;
        mPopupView.startAnimation(mFadeOutAnim);
        mContentView.startAnimation(mPushDownOutAnim);
    }

    public interface OnCardSelectListener {
        void onAddPlan();

        void onJumpUrl(String url);
    }
}
