package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the host app's icon-font text view: a plain TextView.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
