/*
 * A RecyclerView adapter for a strip of day labels, one per entry in the day list, using only the
 * list's size. Each label formats a string resource with the 1-based day number. The row at
 * mSelectPos gets one color and every other row gets a second. setSelectPos does not redraw, so
 * notifyChanged is what rebinds all rows with the new colors.
 */
package com.taobao.trip.journey.ui2.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.journey.R;

import java.util.List;

public class JourneyNewBottomDayAdapter extends RecyclerView.Adapter<JourneyNewBottomDayAdapter.DayViewHolder> {

	private Context mContext;
    private List<DayPlanNewList> mDayNewList;
    /**
     * Index of the highlighted day, starting at the first day. It is read during binding only.
     */
    private int mSelectPos = 0;
    /**
     * Both colors are resolved once in the constructor: light for the selected row and dark for
     * the others.
     */
    private int light,dark;
    private String format;
   
    public JourneyNewBottomDayAdapter(Context context) {
       mContext = context;
       light = mContext.getResources().getColor(R.color.journey_arrange_tip_text_color);
       dark = mContext.getResources().getColor(R.color.journey_daylist_textcolor);
       format = mContext.getString(R.string.journey_botton_day_no);
    }

    public void setAdapterData(List<DayPlanNewList> dayNewList) {
       mDayNewList = dayNewList;
    }

    @Override
    public JourneyNewBottomDayAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
    	return new DayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.journey_button_day_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, int position) {
    	holder.mDayTv.setTextColor(position == mSelectPos ? light : dark);
    	// The format receives the day number as an int, so position 2 is shown as day 3.
    	holder.mDayTv.setText(String.format(format, position + 1));
    }

    @Override
    public int getItemCount() {
       return mDayNewList == null ? 0 : mDayNewList.size();
    }
    
    /**
     * Rebinding every row lets the colors follow a changed mSelectPos. With no items the range
     * count is 0.
     */
    public void notifyChanged(){
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Gives the size of that day's POI list, or 0 when there is no day list or the entry is null.
     * position must be below the list size or List.get throws.
     */
    public int getPoiCount(int position) {
        if (mDayNewList != null && mDayNewList.get(position) != null && mDayNewList.get(position).getPoiList() != null) {
            return mDayNewList.get(position).getPoiList().size();
        }
        return 0;
    }

    public int getSelectPos(){
    	return mSelectPos;
    }
    
    public void setSelectPos(int selectPos){
    	mSelectPos = selectPos;
    }
    

    public class DayViewHolder extends RecyclerView.ViewHolder {
    	public TextView mDayTv;

    	public DayViewHolder(View itemView) {
    		super(itemView);
    		mDayTv = (TextView)itemView.findViewById(R.id.button_day_des_tv);
    	}
    	
    	
    }
}
