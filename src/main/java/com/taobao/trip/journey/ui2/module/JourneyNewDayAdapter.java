/*
 * A RecyclerView adapter for the days of a trip plan. Each row shows the plan's short date for its
 * position and the day's city summary, and the selected row gets a white background with its
 * divider hidden. setAdapterData keeps the list from getDayPlanList and fills the plan's start
 * time from the first day when it is missing. Binding writes the plan's date for each position
 * back into that day's currentDay, so a day's date follows its row position whenever it is
 * rebound. Adding days or POIs here changes that list, and a long press on any row hands its
 * holder to the OnDragCallback.
 */
package com.taobao.trip.journey.ui2.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.journey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JourneyNewDayAdapter extends RecyclerView.Adapter<JourneyNewDayAdapter.DayViewHolder> {

    private TripPlanNewData mTripPlanNewData;
    private List<DayPlanNewList> mDayNewList;
    /**
     * Selected row index. setSelectPos does not redraw; getHint, getSimpleDate and
     * updateCityName() read it.
     */
    private int mSelectPos = 0;

    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
    }

    public int getSelectPos() {
        return mSelectPos;
    }

    public void updateCityName() {
        updateCityName(mSelectPos);
    }

    private OnDragCallback mDragCallback;

    private String TAG = "JourneyNewDayAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public JourneyNewDayAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * tripPlanData must be non-null. initStartTime runs after the list is stored because it reads
     * the first day.
     */
    public void setAdapterData(TripPlanNewData tripPlanData) {
        this.mTripPlanNewData = tripPlanData;
        mDayNewList = tripPlanData.getDayPlanList();
        initStartTime();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(mLayoutInflater.inflate(R.layout.journey_new_day_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, int position) {
        DayPlanNewList info = mDayNewList.get(position);
        if (info != null) {
            holder.mDay.setText(mTripPlanNewData.shortDate(position));
            holder.mCities.setText(info.getCityNames());
            // The selected row hides its divider and turns white; other rows show the divider on a
            // light gray background.
            holder.mLine.setVisibility(mSelectPos == position ? View.GONE : View.VISIBLE);
            holder.mDayLILayout.setBackgroundColor(mSelectPos == position ? Color.WHITE : Color.parseColor("#F7F7F7"));
            // Runs after the texts are set and only affects later reads such as standDay, so the
            // stored date always matches the row's latest bound position.
            info.setCurrentDay(mTripPlanNewData.currentDate(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDayNewList == null ? 0 : mDayNewList.size();
    }

    /**
     * Swaps list entries only and does not notify, so the caller must report the move. Both
     * positions must be valid indices.
     */
    public void swapItem(int fromPosition, int toPosition) {
        Collections.swap(mDayNewList, fromPosition, toPosition);
    }

    /**
     * When no data was set, an empty list is created and kept here, not taken from any plan.
     */
    public List<DayPlanNewList> getDayPlanNewList() {
        if (mDayNewList == null) {
            mDayNewList = new ArrayList<DayPlanNewList>();
        }
        return mDayNewList;
    }

    /**
     * Acts only when a plan is set, it has no start time, and there is at least one day. standDay
     * gives null if the first day's currentDay is unset or unparseable, and that null is then
     * stored.
     */
    private void initStartTime() {
        if (mTripPlanNewData != null && TextUtils.isEmpty(mTripPlanNewData.getStartTime()) && mDayNewList != null
                && mDayNewList.size() > 0) {
            mTripPlanNewData.setStartTime(mDayNewList.get(0).standDay());
        }
    }

    /**
     * Returns true without adding when no data was set, and false at the cap. The new day gets
     * placeholder names and the plan's date for the next index; with 3 days that is index 3. It
     * reuses the last day's tip and the same city info list object.
     */
    public boolean addDay() {
        if (mTripPlanNewData == null || mDayNewList == null)
            return true;
        // at most 30 days per plan
        if (getItemCount() >= 30)
            return false;
        DayPlanNewList newDay = new DayPlanNewList();
        newDay.setCityNames(mContext.getString(R.string.Journey_new_day));
        newDay.setCurrentDay(mTripPlanNewData.currentDate(getItemCount()));
        if (getItemCount() > 0) {
            newDay.setRecommendDestTips(mDayNewList.get(getItemCount() - 1).getRecommendDestTips());
            newDay.setCityInfos(mDayNewList.get(getItemCount() - 1).getCityInfos());
        }
        mDayNewList.add(newDay);
        // After the add, the count minus 1 is the new last position.
        notifyItemInserted(getItemCount() - 1);
        return true;
    }

    /**
     * pos selects the day and index is the slot in that day's POI list. The city-name refresh that
     * follows targets that day.
     */
    public void addPoi(int index, PlayNewPoi data, int pos) {
        // An out-of-range pos is ignored. index must fit the day's POI list, or addPoiItem throws.
        if (mDayNewList == null || pos >= getItemCount() || pos < 0)
            return;
        mDayNewList.get(pos).addPoiItem(index, data);
        updateCityName(pos);
    }

    public String getSimpleDate() {
        return mTripPlanNewData != null ? mTripPlanNewData.simpleDate(getSelectPos()) : null;
    }

    /**
     * Returns an empty string when there is no list or the selection is out of range. The tip
     * itself can still be null.
     */
    public String getHint() {
        if (mDayNewList != null && mSelectPos < getItemCount() && mSelectPos >= 0) {
            return mDayNewList.get(mSelectPos).getRecommendDestTips();
        }
        return "";
    }

    /**
     * Rebuilds the day's city summary from its POIs and then rebinds that row so the new text
     * shows.
     */
    public void updateCityName(int pos) {
        if (mDayNewList == null || pos >= getItemCount() || pos < 0)
            return;
        mDayNewList.get(pos).updateCityName();
        notifyItemChanged(pos);
    }

    public void notifyChanged() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView mDay;
        public TextView mCities;
        public View mLine;
        public LinearLayout mDayLILayout;

        public DayViewHolder(View itemView) {
            super(itemView);
            mDay = (TextView) itemView.findViewById(R.id.journey_new_plan_day);
            mCities = (TextView) itemView.findViewById(R.id.journey_new_plan_cities);
            mLine = itemView.findViewById(R.id.journey_new_plan_line);
            mDayLILayout = (LinearLayout) itemView.findViewById(R.id.journey_new_day_item_layout);
            // Each holder gets its own listener once at creation, and the listener passes that
            // holder to the drag callback.
            itemView.setOnLongClickListener(new DayLongClickListener(this));
        }

        public void setLineVisibility(int v) {
            if (mLine != null)
                mLine.setVisibility(v);
        }

    }

    private class DayLongClickListener implements View.OnLongClickListener {

        private DayViewHolder holder;

        public DayLongClickListener(DayViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (mDragCallback != null)
                mDragCallback.onDrag(holder);
            return true;
        }
    }

    public interface OnDragCallback {
        void onDrag(DayViewHolder holder);
    }

    public void setOnDragListener(OnDragCallback dragCallback) {
        mDragCallback = dragCallback;
    }
}
