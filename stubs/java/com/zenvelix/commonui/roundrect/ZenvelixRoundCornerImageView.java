package com.zenvelix.commonui.roundrect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the UI kit's image view: image loading is not rebuilt, it keeps the URL it is given.
 */
public class ZenvelixRoundCornerImageView extends ImageView {

    private String imageUrl;

    public ZenvelixRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
