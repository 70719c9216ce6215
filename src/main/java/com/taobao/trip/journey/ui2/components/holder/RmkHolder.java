/*
 * Shows one note card. The constructor looks up the row's views once, onBindViewHolder sets the
 * image, a fixed title and the card name as body text, and setLineVisibility toggles the divider
 * line.
 */
package com.taobao.trip.journey.ui2.components.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.data.RmkData;

public class RmkHolder extends BaseViewHolder<RmkData> {

    public LinearLayout mRmkItemLayout;
    public ZenvelixRoundCornerImageView mLeftImgView;
    public TextView mRmkTitleTv;
    public TextView mRmkTextTv;
    public View mLine;

    public RmkHolder(View itemView) {
        super(itemView);
        mRmkItemLayout = (LinearLayout) itemView.findViewById(R.id.journey_new_rmk_layout);
        mLeftImgView = (ZenvelixRoundCornerImageView) itemView.findViewById(R.id.journey_new_rmk_left_img);
        mRmkTitleTv = (TextView) itemView.findViewById(R.id.journey_new_rmk_title);
        mRmkTextTv = (TextView) itemView.findViewById(R.id.journey_new_rmk_text);
        mLine = itemView.findViewById(R.id.journey_new_rmk_line);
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
            if (mRmkItemLayout != null) {
                if (visibility == View.GONE) {
                    mRmkItemLayout.setBackgroundColor(Color.parseColor("#AACCCCCC"));
                }
            }
        }
    }

    /**
     * Unlike the other holders this shows no serial number, so position and locationOffset are
     * ignored. The white background reset clears any grey left from a recycled row.
     */
    public void onBindViewHolder(int position, RmkData data, int locationOffset) {
        mRmkItemLayout.setBackgroundColor(Color.WHITE);
        mLeftImgView.setImageUrl(data.imgUrl);
        mRmkTitleTv.setText("备忘");
        mRmkTextTv.setText(data.cardName);
    }
}
