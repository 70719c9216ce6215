package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's message box button of the navigation bar.
 */
public class ZenvelixMsgBoxComponent extends FrameLayout {

    public ZenvelixMsgBoxComponent(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 0, 24, 0);
        text.setText("消息");
        addView(text);
    }
}
