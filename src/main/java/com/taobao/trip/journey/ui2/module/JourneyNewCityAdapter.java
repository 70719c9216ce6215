/*
 * A RecyclerView adapter that lists the city names of a DayCityInfo list, one TextView per row. It
 * also returns the city id for a row index. setAdapterData and setData both just store the list
 * without notifying.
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

public class JourneyNewCityAdapter extends RecyclerView.Adapter<JourneyNewCityAdapter.DayCityInfoViewHolder> {

	private Context mContext;
    private List<DayCityInfo> mCityInfoList;
   
    public JourneyNewCityAdapter(Context context) {
       mContext = context;
    }

    public void setAdapterData(List<DayCityInfo> cityInfoList) {
    	mCityInfoList = cityInfoList;
    }
    
    public void setData(List<DayCityInfo> cityInfoList) {
    	mCityInfoList = cityInfoList;
    }

    @Override
    public JourneyNewCityAdapter.DayCityInfoViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
    	return new DayCityInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.journey_item_hint_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayCityInfoViewHolder holder, int position) {
    	// Binding calls getCityName on the entry directly, so each entry in range must be
    	// non-null.
    	DayCityInfo dayCityInfo = mCityInfoList.get(position);
    	holder.mCityInfo.setText(dayCityInfo.getCityName());
    }

    @Override
    public int getItemCount() {
       return mCityInfoList == null ? 0 : mCityInfoList.size();
    }

    /**
     * Returns null for an index outside 0 to the item count minus 1, or for a null entry. The
     * count is 0 when no list is set, so the bounds check also covers a missing list.
     */
    public String getCityId(int index){
		if(mCityInfoList != null && index < getItemCount() && index >= 0){
			DayCityInfo cityInfo = mCityInfoList.get(index);
			if(cityInfo != null)
				return cityInfo.getCityId();
		}
		return null;
	}


    public class DayCityInfoViewHolder extends RecyclerView.ViewHolder {
    	public TextView mCityInfo;

    	public DayCityInfoViewHolder(View itemView) {
    		super(itemView);
    		mCityInfo = (TextView)itemView.findViewById(R.id.journey_hint_text);
    	}
    	
    	
    }
}
