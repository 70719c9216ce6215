/*
 * Shows one place card. The constructor looks up the row's views once, onBindViewHolder fills the
 * image, the name and a serial number, and setLineVisibility toggles the divider line.
 */
package com.taobao.trip.journey.ui2.components.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.data.PoiData;

public class PoiHolder extends BaseViewHolder<PoiData> {

    public LinearLayout mPoiItemLayout;
    public ZenvelixRoundCornerImageView mLeftImgView;
    public TextView mPoiNameTv;
    public TextView mSerialTv;
    public View mLine;

    public PoiHolder(View itemView) {
        super(itemView);
        mPoiItemLayout = (LinearLayout) itemView.findViewById(R.id.journey_new_poi_layout);
        mLeftImgView = (ZenvelixRoundCornerImageView) itemView.findViewById(R.id.journey_new_poi_left_img);
        mPoiNameTv = (TextView) itemView.findViewById(R.id.journey_new_poi_name);
        mSerialTv = (TextView) itemView.findViewById(R.id.journey_new_poi_serial);
        mLine = itemView.findViewById(R.id.journey_new_poi_line);
    }

    /**
     * A colour is applied only for GONE and only when both views exist. Because onBindViewHolder
     * resets the background to white, the grey stays only if this runs after binding, and a
     * VISIBLE call never restores white.
     */
    @Override
    public void setLineVisibility(int visibility) {
        if (mLine != null) {
            mLine.setVisibility(visibility);
            if (mPoiItemLayout != null) {
                if (visibility == View.GONE) {
                    mPoiItemLayout.setBackgroundColor(Color.parseColor("#AACCCCCC"));
                }
            }
        }
    }

    /**
     * The serial is position plus locationOffset, so position 0 with offset 1 shows "NO.1". The
     * white background reset clears any grey left from a recycled row.
     */
    public void onBindViewHolder(int position, PoiData data, int locationOffset) {
        mPoiItemLayout.setBackgroundColor(Color.WHITE);
        mLeftImgView.setImageUrl(data.imgUrl);
        mPoiNameTv.setText(data.cardName);
        mSerialTv.setText("NO." + (position + locationOffset));
    }
}
