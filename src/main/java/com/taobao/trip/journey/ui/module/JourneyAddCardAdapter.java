/*
 * A ListView adapter that shows each AddCardInfo's name in a single-TextView row. It caches the
 * looked-up TextView in the row's tag so recycled rows skip findViewById.
 */
package com.taobao.trip.journey.ui.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.journey.R;

import java.util.ArrayList;

public class JourneyAddCardAdapter extends BaseAdapter {
	private ArrayList<AddCardInfo> mAddCardInfoArrayList;

	private Context mContext;
	public JourneyAddCardAdapter(Context context,ArrayList<AddCardInfo> addCardInfoArrayList){
		this.mAddCardInfoArrayList = addCardInfoArrayList;
		mContext = context;
	}
	@Override
	public int getCount() {
		return (mAddCardInfoArrayList == null) ? 0 : mAddCardInfoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or empty, or when the position is
		// at or past the end.
		return (mAddCardInfoArrayList == null || mAddCardInfoArrayList.size() == 0 || position >= mAddCardInfoArrayList.size()) ? null
				: mAddCardInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		CardItemHolder cardItemHolder;
		// A fresh row is inflated and given a holder. A recycled row reuses the holder stored in
		// its tag, so inflation and lookup happen once per row view.
		if(convertView == null){
			cardItemHolder =new CardItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.journey_add_card_item_layout,parent,false);

			cardItemHolder.itemText = (TextView)convertView.findViewById(R.id.journey_new_add_card_item_tv);

			convertView.setTag(cardItemHolder);
		}else{
			cardItemHolder =(CardItemHolder) convertView.getTag();
		}


		// Indexes the list directly, without getItem's guards. It relies on the list being
		// non-null for any position below getCount.
		cardItemHolder.itemText.setText(mAddCardInfoArrayList.get(i).getName());
		return convertView;
	}

	private class CardItemHolder {
		public TextView itemText;
	}
}
