/*
 * Shows one day's POIs as a RecyclerView with several row kinds. DataConverter turns the
 * PlayNewPoi list into BaseHolderData rows, and each row class supplies its own holder class and
 * layout. Two parallel lists are kept: poiList is the source and dataList holds the rows. Removal,
 * swapping and note updates act on the same index in both, so the two are treated as matching one
 * to one. View types are the hash codes of row classes, registered in getItemViewType so that
 * onCreateViewHolder can build holders by reflection. Clicks and long presses on any row go to
 * optional callbacks.
 */
package com.taobao.trip.journey.ui2.module;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui2.components.base.BaseHolderData;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.base.DataConverter;
import com.taobao.trip.journey.ui2.components.data.RmkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JourneyNewPoiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<BaseHolderData> dataList;
    /**
     * Maps a view type key to its holder class and layout. It is filled in getItemViewType, which
     * RecyclerView calls before creating a holder for that type.
     */
    private SparseArray<Class<? extends BaseViewHolder>> holders = new SparseArray<Class<? extends BaseViewHolder>>();
    private SparseIntArray layouts = new SparseIntArray();
    private OnDragCallback mDragCallback;
    private OnClickCallback mClickCallback;
    /**
     * The caller's list is kept as given, so add, remove and swap here change that list.
     */
    private List<PlayNewPoi> poiList;
    private final static String TAG = "JourneyNewPoiAdapter";

    public void setAdapterData(List<PlayNewPoi> poiList) {
        setData(poiList);
    }

    public List<PlayNewPoi> getDatas() {
        return poiList;
    }

    public void setData(List<PlayNewPoi> poiList) {
        this.poiList = poiList;
        DataConverter converter = new DataConverter();
        converter.addPois(this.poiList);
        setItem(converter.getItems());
    }

    /**
     * Copies the converter's items so later removals and swaps work on this adapter's own list. A
     * null clears the rows, and either way a full refresh follows.
     */
    private void setItem(List<BaseHolderData> item) {
        if (item == null) {
            dataList = null;
        } else {
            this.dataList = new ArrayList<BaseHolderData>(item);
        }
        notifyDataSetChanged();
    }

    private BaseHolderData getItem(int position) {
        if (dataList == null || position >= getItemCount() || position < 0)
            return null;
        return this.dataList.get(position);
    }

    public PlayNewPoi getItemData(int position) {
        if (poiList == null || position >= poiList.size() || position < 0)
            return null;
        return this.poiList.get(position);
    }

    /**
     * Removes the same index from both lists. Only the row removal notifies, and it is skipped if
     * the index is beyond the rows.
     */
    public PlayNewPoi removeData(int position) {
        if (poiList == null || position >= poiList.size() || position < 0)
            return null;
        PlayNewPoi poi = poiList.remove(position);
        removeItem(position);
        return poi;
    }

    private void removeItem(int position) {
        if (dataList == null || position >= getItemCount() || position < 0)
            return;
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Updates the first POI whose card id matches (TextUtils.equals treats two nulls as equal);
     * otherwise the data is appended as a new entry.
     */
    public void addNote(PlayNewPoi data) {
        if (poiList != null) {
            for (int i = 0; i < poiList.size(); i++) {
                if (TextUtils.equals(poiList.get(i).getCardId(), data.getCardId())) {
                    addNote(data, i);
                    return;
                }
            }
        }
        addData(data);

    }

    /**
     * Copies the card name into both the POI and its row. The row at pos is cast to RmkData, so it
     * must be that type or a ClassCastException follows.
     */
    public void addNote(PlayNewPoi data, int pos) {
        if (poiList != null && pos < poiList.size() && pos >= 0) {
            poiList.get(pos).setCardName(data.getCardName());
        }

        if (dataList != null && pos < dataList.size() && pos >= 0) {
            RmkData rmkData = (RmkData) dataList.get(pos);
            rmkData.cardName = data.getCardName();
            notifyItemChanged(pos);
        }
    }

    /**
     * Does nothing when no list was set.
     */
    public void addData(PlayNewPoi data) {
        if (poiList != null) {
            poiList.add(data);
            addItem(data);
        }
    }

    /**
     * The converter rebuilds the rows from the current rows plus the new item. The result is
     * copied, and an insert is reported at the last index.
     */
    private void addItem(PlayNewPoi item) {
        if (dataList != null) {
            DataConverter converter = new DataConverter();
            converter.resetAndAdd(dataList, item);
            dataList = new ArrayList<BaseHolderData>(converter.getItems());
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Swaps both lists without notifying; both indices must be valid in each list.
     */
    public void swapItem(int fromPosition, int toPosition) {
        Collections.swap(poiList, fromPosition, toPosition);
        Collections.swap(dataList, fromPosition, toPosition);
    }

    public void notifyChanged() {
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            // The key is the row class's hashCode, so all rows of one class share a view type. An
            // out-of-range position falls back to the default type 0.
            int itemType = dataList.get(position).getClass().hashCode();
            holders.put(itemType, dataList.get(position).holderClass());
            layouts.put(itemType, dataList.get(position).layoutRes());
            return itemType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder = null;
        try {
            // The holder class needs a public constructor taking a View. Any failure, including an
            // unregistered type, is logged and null is returned.
            holder = holders.get(viewType).getConstructor(View.class).newInstance(layoutInflater.inflate(layouts.get(viewType), parent, false));
            holder.setAdapter(this);
            final BaseViewHolder viewHolder = holder;
            // The listeners are created once per holder and pass the holder itself, so callbacks
            // read the current position from it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mDragCallback != null) {
                        mDragCallback.onDrag(viewHolder);
                    }
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mClickCallback != null) {
                        mClickCallback.onClick(viewHolder);
                    }
                }
            });
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }

        return holder;
    }

    /**
     * The serial offset is 1, less one for each note up to and including the row, counted from the
     * rows before position on every bind. [NOTE, POI, NOTE] passes offsets 0, 0, -1.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseHolderData data = getItem(position);
        int offset = 1;
        for (int i = 0; i < position; i++) {
            BaseHolderData before = getItem(i);
            // A row with no card type counts as a note, both here and for the row being bound.
            if (before.cardType == JourneyType.NOTE || before.cardType == null)
                offset--;
        }
        if (data != null) {
            boolean note = true;
            try {
                if (data.cardType == JourneyType.NOTE || data.cardType == null) {
                    note = true;
                } else {
                    note = false;
                }
                if (note)
                    offset--;
                holder.onBindViewHolder(position, data, offset);
                holder.itemView.setVisibility(View.VISIBLE);
                return;
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
        // A missing row or a failed bind hides the item instead of throwing.
        holder.itemView.setVisibility(View.GONE);

    }

    public interface OnDragCallback {
        void onDrag(BaseViewHolder holder);
    }

    public interface OnClickCallback {
        void onClick(BaseViewHolder holder);
    }

    public void setOnClickListener(OnClickCallback clickCallback) {
        this.mClickCallback = clickCallback;
    }

    public void setOnDragListener(OnDragCallback dragCallback) {
        this.mDragCallback = dragCallback;
    }
}
