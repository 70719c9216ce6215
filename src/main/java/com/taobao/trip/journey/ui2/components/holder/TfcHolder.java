/*
 * Shows one flight or train card. The constructor looks up the row's views once, onBindViewHolder
 * builds route and time lines from the card's TrafficData plus a serial number, and
 * setLineVisibility toggles the divider line.
 */
package com.taobao.trip.journey.ui2.components.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.data.TfcData;
import com.taobao.trip.journey.ui2.module.TrafficData;

// 包括火车和航班
public class TfcHolder extends BaseViewHolder<TfcData> {

    public LinearLayout mTfcItemLayout;
    public ZenvelixRoundCornerImageView mLeftImgView;
    public TextView mTfcNameTv;
    public TextView mTfcTimeTv;
    public TextView mSerialTv;
    public View mLine;

    public TfcHolder(View itemView) {
        super(itemView);
        mTfcItemLayout = (LinearLayout) itemView.findViewById(R.id.journey_new_tfc_layout);
        mLeftImgView = (ZenvelixRoundCornerImageView) itemView.findViewById(R.id.journey_new_tfc_left_img);
        mTfcNameTv = (TextView) itemView.findViewById(R.id.journey_new_tfc_name);
        mTfcTimeTv = (TextView) itemView.findViewById(R.id.journey_new_tfc_time);
        mSerialTv = (TextView) itemView.findViewById(R.id.journey_new_tfc_serial);
        mLine = itemView.findViewById(R.id.journey_new_tfc_line);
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
            if (mTfcItemLayout != null) {
                if (visibility == View.GONE) {
                    mTfcItemLayout.setBackgroundColor(Color.parseColor("#AACCCCCC"));
                }
            }
        }
    }

    /**
     * Both texts stay null when dataMap is null, so the name and time views are cleared rather
     * than keeping a recycled row's text.
     */
    public void onBindViewHolder(int position, TfcData data, int locationOffset) {
        String nameText = null;
        String timeText = null;
        TrafficData trafficData = data.dataMap;
        if (trafficData != null) {
            // For departure city A and arrival city B this gives "A-B". The time line below joins
            // its two parts with " - ", spaces included.
            nameText = trafficData.getDepCity() + "-" + trafficData.getArrCity();
            timeText = trafficData.getDepDateTime() + " - " + trafficData.getArrDateTime();
        }
        mTfcItemLayout.setBackgroundColor(Color.WHITE);
        mLeftImgView.setImageUrl(data.imgUrl);
        mTfcNameTv.setText(nameText);
        mTfcTimeTv.setText(timeText);
        // As in the place holder, position 2 with offset 1 shows "NO.3".
        mSerialTv.setText("NO." + (position + locationOffset));
    }
}
