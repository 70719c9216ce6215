package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's navigation bar: a left slot (a back arrow by default), a centred
 * title and a right slot, as real views.
 */
public class NavgationbarView extends LinearLayout {

    public enum BackgroundType {
        WHITE
    }

    private final FrameLayout left;
    private final TextView title;
    private final FrameLayout right;
    private final TextView leftItem;
    private final TextView rightItem;

    public NavgationbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new FrameLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        right = new FrameLayout(context);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftItem = item("返回");
        left.addView(leftItem);
        rightItem = item(null);
        rightItem.setVisibility(GONE);
        right.addView(rightItem);
    }

    private TextView item(String text) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setPadding(24, 0, 24, 0);
        item.setText(text);
        return item;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftItemClickListener(OnClickListener listener) {
        leftItem.setOnClickListener(listener);
    }

    public void setRightItem(String text) {
        rightItem.setText(text);
        rightItem.setVisibility(VISIBLE);
    }

    public void setRightItemClickListener(OnClickListener listener) {
        rightItem.setOnClickListener(listener);
    }

    public void setBackgroundType(BackgroundType type) {
        setBackgroundColor(Color.WHITE);
    }

    public void setLeftComponent(View component) {
        left.removeAllViews();
        left.addView(component);
    }

    public void setRightComponent(View component) {
        right.removeAllViews();
        right.addView(component);
    }
}
