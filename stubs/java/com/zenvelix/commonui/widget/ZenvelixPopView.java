package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's popup dialog: a dimmed full-size view with a title, an optional close
 * button and two bottom buttons. A button runs its listener and then removes the popup.
 */
public class ZenvelixPopView extends FrameLayout {

    private ZenvelixPopView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
    }

    private void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class ZenvelixPopViewBuilder {

        private String title;
        private boolean hideClose;
        private String leftText;
        private String rightText;
        private OnClickListener leftListener;
        private OnClickListener rightListener;

        public void setTitleText(String title) {
            this.title = title;
        }

        public void setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
        }

        public void setBottomLeft(String text, OnClickListener listener) {
            leftText = text;
            leftListener = listener;
        }

        public void setBottomRight(String text, OnClickListener listener) {
            rightText = text;
            rightListener = listener;
        }

        public ZenvelixPopView create(Context context) {
            final ZenvelixPopView pop = new ZenvelixPopView(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(32, 32, 32, 32);
            if (!hideClose) {
                box.addView(button(context, pop, "关闭", null));
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            box.addView(titleView);
            LinearLayout bottom = new LinearLayout(context);
            bottom.addView(button(context, pop, leftText, leftListener), new LinearLayout.LayoutParams(0, -2, 1));
            bottom.addView(button(context, pop, rightText, rightListener), new LinearLayout.LayoutParams(0, -2, 1));
            box.addView(bottom);
            pop.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return pop;
        }

        private static TextView button(Context context, final ZenvelixPopView pop, String text, final OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(0xFF3388FF);
            button.setGravity(Gravity.CENTER);
            button.setPadding(16, 32, 16, 16);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    pop.dismiss();
                }
            });
            return button;
        }
    }
}
