/*
 * A BaseAdapter that shows AddCardNewInfo entries as cells with an image loaded from the entry's
 * icon URL and the entry's name. setAdapterData only stores the list and does not notify, so the
 * views refresh only after a notify call. getView reuses a recycled row and keeps its view lookups
 * in a holder stored in the view tag.
 */
package com.taobao.trip.journey.ui2.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.taobao.trip.journey.R;

import java.util.ArrayList;

public class JourneyNewAddCardAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<AddCardNewInfo> mAddCardInfoArrayList = null;
	public JourneyNewAddCardAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Keeps the caller's list reference, so later changes to it appear on the next getView pass.
	 */
	public void setAdapterData(ArrayList<AddCardNewInfo> addCardInfoArrayList){
		mAddCardInfoArrayList = addCardInfoArrayList;
	}
	@Override
	public int getCount() {
		return mAddCardInfoArrayList == null ? 0 : mAddCardInfoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list, the list is empty, or position is at or past its
		// end.
		if(mAddCardInfoArrayList == null || mAddCardInfoArrayList.size() == 0 
				|| position >= mAddCardInfoArrayList.size())
			return null;
		return mAddCardInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class CardViewHolder {
        public ZenvelixRoundCornerImageView picture;
        public TextView title;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder cardViewHolder;
		// Inflating against parent with attach set to false gives the row the parent's layout
		// params without adding it. The tag saves the findViewById calls on reuse.
		if (convertView == null) {
			cardViewHolder = new CardViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View itemView = layoutInflater.inflate(R.layout.journey_new_add_card_item_layout, parent, false);
			cardViewHolder.picture = (ZenvelixRoundCornerImageView) itemView.findViewById(R.id.journey_new_add_card_item_pic);
			cardViewHolder.title = (TextView) itemView.findViewById(R.id.journey_new_add_card_item_tv);
			itemView.setTag(cardViewHolder);
			convertView = itemView;
		}
		else {
			cardViewHolder = (CardViewHolder) convertView.getTag();
		}

		
		// A null entry leaves the row showing whatever its last binding set.
		if (mAddCardInfoArrayList != null) {
			AddCardNewInfo cardNewInfo = mAddCardInfoArrayList.get(position);
			if (cardNewInfo != null) {
				cardViewHolder.picture.setImageUrl(cardNewInfo.getIcon());
				cardViewHolder.title.setText(cardNewInfo.getName());
			}
		}
		return convertView;
	}

}
