package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's icon button of the navigation bar: its icon text as a real view.
 */
public class ZenvelixIconFontComponent extends FrameLayout {

    private final TextView text;

    public ZenvelixIconFontComponent(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 0, 24, 0);
        addView(text);
    }

    public ZenvelixIconFontComponent setText(int resId) {
        text.setText(resId);
        return this;
    }
}
