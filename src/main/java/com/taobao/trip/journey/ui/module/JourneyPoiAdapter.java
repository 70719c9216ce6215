/*
 * A RecyclerView adapter listing a day's PlayPoi entries, each with an image loaded from its URL,
 * its name and a 1-based number. A long press on a row's layout passes the holder to the
 * OnDragCallback for outside drag handling. updatePoiList and removeItem change the data without
 * notifying the adapter, so the caller must refresh the view.
 */
package com.taobao.trip.journey.ui.module;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.taobao.trip.journey.R;

import java.util.List;

public class JourneyPoiAdapter extends RecyclerView.Adapter<JourneyPoiAdapter.PoiViewHolder> {

    private static final String TAG = "JourneyPoiAdapter";

    private List<PlayPoi> mPlayPoiDatas;

    private OnDragCallback mDragCallback;

    public JourneyPoiAdapter(List<PlayPoi> playPoiList) {
        this.mPlayPoiDatas = playPoiList;
    }


    public class PoiViewHolder extends RecyclerView.ViewHolder {
        public ZenvelixRoundCornerImageView mLeftImgView;
        public TextView mPoiNameTv;
        public TextView mCornorNoTv;
        public RelativeLayout mPoiItemLayout;

        public PoiViewHolder(View itemView) {
            super(itemView);
            mLeftImgView = (ZenvelixRoundCornerImageView) itemView.findViewById(R.id.journey_new_poi_left_img);
            mPoiNameTv = (TextView) itemView.findViewById(R.id.journey_new_poi_name);
            mCornorNoTv = (TextView) itemView.findViewById(R.id.journey_new_poi_cornor_no);
            mPoiItemLayout = (RelativeLayout) itemView.findViewById(R.id.journey_new_poi_li_layout);
            // The long-press listener sits on the inner layout rather than on itemView, so only
            // presses inside that layout start a drag.
            mPoiItemLayout.setOnLongClickListener(new PoiLongClickListener(this));
        }
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_poi_list_item, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {

        PlayPoi playPoi = mPlayPoiDatas.get(position);
        holder.mPoiNameTv.setText(playPoi.getPoiName());
        holder.mLeftImgView.setImageUrl(playPoi.getImgUrl());
        // The number comes from the position, so position 0 shows "1". After a move or removal,
        // rows must be rebound for the numbers to match the order.
        holder.mCornorNoTv.setText(String.valueOf(position + 1));

    }

    public void updatePoiList(List<PlayPoi> list){
        // Swaps the reference only; no notify call is made here.
        mPlayPoiDatas = list;
    }

    public void removeItem(int position){
        // Removes from the shared list itself, and throws for a null list or an out-of-range
        // position.
        mPlayPoiDatas.remove(position);
    }

    @Override
    public int getItemCount() {
        return mPlayPoiDatas == null ? 0 : mPlayPoiDatas.size();
    }

    public interface OnDragCallback {
        void onDrag(PoiViewHolder holder);
    }

    public void setOnDragListener(OnDragCallback dragCallback) {
        mDragCallback = dragCallback;
    }

    private class PoiLongClickListener implements View.OnLongClickListener {
        private PoiViewHolder holder;

        public PoiLongClickListener(PoiViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Called when a view has been clicked and held.
         *
         * @param v The view that was clicked and held.
         * @return true if the callback consumed the long click, false otherwise.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mDragCallback != null) {
                mDragCallback.onDrag(holder);
            }
            // Returns true even with no callback set, so the long press never falls through.
            return true;
        }
    }

    /**
     * Returns the live list, which may be null, unlike the lazily created list in DayPlanList.
     */
    public List<PlayPoi> getPlayPoiDatas(){

        return mPlayPoiDatas;
    }

}
