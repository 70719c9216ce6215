/*
 * A RecyclerView adapter for a row of day labels. Each label is the journey_botton_day_no format
 * filled with the 1-based position, and the selected position is drawn in a lighter colour. Only
 * the list's size matters here; the DayPlanList contents are never read.
 */
package com.taobao.trip.journey.ui.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.journey.R;

import java.util.List;

public class JourneyBottomDayAdapter extends RecyclerView.Adapter<JourneyBottomDayAdapter.DayViewHolder> {

    private Context mContext;

    private List<DayPlanList> mDayList;

    private int light;
    private int dark;

    private String format;

    /**
     * Index of the highlighted label; it starts at the first day.
     */
    private int mSelectPos = 0;

    public JourneyBottomDayAdapter(Context context, List<DayPlanList> dayList) {
        mContext = context;
        mDayList = dayList;
        // Both colours and the format string are resolved once here rather than on every bind.
        light = mContext.getResources().getColor(R.color.journey_arrange_tip_text_color);
        dark = mContext.getResources().getColor(R.color.journey_daylist_textcolor);
        format = mContext.getString(R.string.journey_botton_day_no);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView mDayTv;

        public DayViewHolder(View itemView) {
            super(itemView);
            mDayTv = (TextView)itemView.findViewById(R.id.button_day_des_tv);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.journey_button_day_listitem, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        if (position == mSelectPos) {
            holder.mDayTv.setTextColor(light);
        } else {
            holder.mDayTv.setTextColor(dark);
        }
        // Position 0 is shown as day 1, position 4 as day 5.
        holder.mDayTv.setText(String.format(format, position + 1));
    }

    @Override
    public int getItemCount() {
        return mDayList == null ? 0 : mDayList.size();
    }

    public int getSelectPos() {
        return mSelectPos;
    }

    /**
     * Only stores the index. The caller must notify the adapter for the old and new rows to
     * recolour.
     */
    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
    }
}
