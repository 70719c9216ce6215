/*
 * Generic RecyclerView holder base where T ties each holder to its data subclass. Subclasses fill
 * their views in onBindViewHolder and may override setLineVisibility, which does nothing by
 * default.
 */
package com.taobao.trip.journey.ui2.components.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;

public abstract class BaseViewHolder<T extends BaseHolderData> extends RecyclerView.ViewHolder implements Serializable {

    private static final long serialVersionUID = 95518777543747084L;

    protected RecyclerView.Adapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    public void setLineVisibility(int visibility) {
    }

    /**
     * In the place and traffic holders, position plus locationOffset is the serial number shown.
     */
    public abstract void onBindViewHolder(int position, T data, int locationOffset);


}
