/*
 * Turns touch events on a RecyclerView into item tap and long-press callbacks. Every event it sees
 * goes to a gesture detector, whose listener finds the child view under the touch point and passes
 * its ViewHolder to the abstract onItemClick or onItemLongClick. Subclasses implement those two
 * methods and should register the instance on the same RecyclerView given to the constructor,
 * since lookups use that stored view.
 */
package com.taobao.trip.journey.ui.views;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat mGestureDetector;
    
    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),new ItemGestureListener());
    }
    
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false only observes events and never intercepts them, so the RecyclerView
        // keeps scrolling and its children still get touches.
        return false;
    }
    
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }
    
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
    
    public abstract void onItemClick(RecyclerView.ViewHolder vh);
    
    public abstract void onItemLongClick(RecyclerView.ViewHolder vh, MotionEvent e);
    
    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A touch between or outside items finds no child, so no callback fires.
            if (childView != null) {
            	RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                OnRecyclerItemClickListener.this.onItemClick(vh);
            }
            // Reports the tap as handled to the detector even when no item was hit.
            return true;
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
            	RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                OnRecyclerItemClickListener.this.onItemLongClick(vh,e);
            }
        }
    }
}
