/*
 * A LinearLayout that takes a touch gesture away from its children once the drag turns out mostly
 * vertical, provided sticky mode is on. ACTION_DOWN records the start point and clears the pull
 * flag. Each ACTION_MOVE compares vertical travel with horizontal travel, and the flag stays set
 * for the rest of the gesture once it trips.
 */
package com.taobao.trip.journey.ui2.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class JourneyStickyLayout extends LinearLayout {

    public void setIsSticky(boolean isSticky) {
        this.mIsSticky = isSticky;
    }

    private boolean mIsSticky = true;

    private float mCacheX;

    private float mCacheY;

    private boolean mIsPull;

    private final int offset = 10;

    public JourneyStickyLayout(Context context) {
        super(context);
    }

    public JourneyStickyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JourneyStickyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCacheX = ev.getX();
                mCacheY = ev.getY();
                mIsPull = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: moving 30 px down and 15 px sideways gives 30 − 15 = 15, which is more
                // than 10, so the drag counts as a pull.
                if (Math.abs(ev.getY() - mCacheY) - Math.abs(ev.getX() - mCacheX) > offset) {
                    mIsPull = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        if (mIsPull) {
            if (mIsSticky) {
                return true;
            }
        }
        return false;
    }
}
