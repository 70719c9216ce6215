/*
 * A RecyclerView adapter for the editable day list. Each row shows the 1-based day number and that
 * day's stored city name, and the selected row gets an icon and a highlight colour. A long press
 * passes the row's holder to the OnDragCallback set through setOnDragListener, so outside code can
 * start a drag. removeItem and addItem edit the shared day list directly, and removeItem refuses
 * to drop the last remaining day.
 */
package com.taobao.trip.journey.ui.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.journey.R;

import java.util.ArrayList;
import java.util.List;

public class JourneyDayAdapter extends RecyclerView.Adapter<JourneyDayAdapter.DayViewHolder>{


    private Context mContext;

    private List<DayPlanList> mDayList;

    private LayoutInflater mLayoutInflater;

    /**
     * Null until setOnDragListener is called; long presses are still consumed without it.
     */
    private OnDragCallback mDragCallback;

    private int light;
    private int dark;

    private String format;


    private int mSelectPos = 0;

    public JourneyDayAdapter(Context context, List<DayPlanList> dayList) {
        mContext = context;
        mDayList = dayList;
        mLayoutInflater = LayoutInflater.from(mContext);
        light = mContext.getResources().getColor(R.color.journey_color_selected);
        dark = mContext.getResources().getColor(R.color.journey_daylist_textcolor);
        format = mContext.getString(R.string.journey_day_no);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(mLayoutInflater.inflate(R.layout.journey_day_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.mDay.setText(String.format(format, position + 1));
        // Shows cityName as stored. DayPlanList.updateCityName or addItem is what fills it.
        holder.mCities.setText(mDayList.get(position).getCityName());
        if (mSelectPos == position) {
            holder.mSelectIcon.setVisibility(View.VISIBLE);
            holder.mDay.setTextColor(light);
            holder.mCities.setTextColor(light);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so text does not shift when the
            // selection moves.
            holder.mSelectIcon.setVisibility(View.INVISIBLE);
            holder.mDay.setTextColor(dark);
            holder.mCities.setTextColor(dark);
        }
    }

    @Override
    public int getItemCount() {
        return mDayList == null ? 0 : mDayList.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView mDay, mCities;
        public ImageView mSelectIcon;
        public RelativeLayout mDayLILayout;

        public DayViewHolder(View itemView) {
            super(itemView);
            mDay = (TextView) itemView.findViewById(R.id.journey_new_plan_day);
            mCities = (TextView) itemView.findViewById(R.id.journey_new_plan_cities);
            mSelectIcon = (ImageView) itemView.findViewById(R.id.select_item_icon);
            mDayLILayout = (RelativeLayout) itemView.findViewById(R.id.journey_new_day_item_layout);
            // The listener keeps the holder rather than a position, so after moves the callback
            // still gets the row currently under the finger.
            itemView.setOnLongClickListener(new DayLongClickListener(this));
        }
    }

    private class DayLongClickListener implements View.OnLongClickListener {

        private DayViewHolder holder;

        public DayLongClickListener(DayViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (mDragCallback != null) {
                mDragCallback.onDrag(holder);
            }
            // Returning true marks the long press as handled whether or not a callback is set.
            return true;
        }
    }


    public interface OnDragCallback {
        void onDrag(DayViewHolder holder);
    }

    /**
     * Creates an empty list when none exists, so callers can always add to the result.
     */
    public List<DayPlanList> getDayPlanList(){

        if(mDayList == null){
            mDayList = new ArrayList<DayPlanList>();
        }
        return mDayList;

    }

    public void setOnDragListener(OnDragCallback dragCallback) {
        mDragCallback = dragCallback;
    }

    /**
     * With one day left, it shows a toast and removes nothing. It does not notify the adapter, and
     * an out-of-range position throws from List.remove.
     */
    public void removeItem(int position){
        if (mDayList != null) {
            if (mDayList.size() == 1) {
                UIHelper.toast(mContext, "至少保留一天的行程", Toast.LENGTH_LONG);
            } else {
                mDayList.remove(position);
            }
        }
    }

    /**
     * Appends a day labelled with the journey_new_day string and notifies only that slot; with 3
     * days, index 3 is inserted. Nothing happens while the list is null.
     */
    public void addItem(){
        if(mDayList != null){
            DayPlanList newDay = new DayPlanList();
            newDay.setCityName(String.format(mContext.getString(R.string.Journey_new_day)));
            mDayList.add(newDay);
            notifyItemInserted(mDayList.size() - 1);
        }
    }

    /**
     * Only stores the index; the rows recolour on their next bind.
     */
    public void setSelectPos(int pos){
        mSelectPos = pos;
    }

    public int getSelectPos(){
        return mSelectPos;
    }


}
