/*
 * Renders marker icons by inflating a layout with a number and a name, laying it out offscreen and
 * copying its drawing cache into a bitmap. A single shared instance serves every caller, and
 * getInstance rebinds its context on each call. As a result, views are inflated with the most
 * recent caller's context.
 */
package com.taobao.trip.journey.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.journey.R;

public class MarkerBitmapFactory {

    private Context               context;
    private static MarkerBitmapFactory instance = null;

    private MarkerBitmapFactory() {
        instance = this;
    }

    public static MarkerBitmapFactory getInstance(Context context) {
        if (instance == null) {
            instance = new MarkerBitmapFactory();
        }
        // The context is replaced on every call, even when the instance already exists.
        instance.context = context;
        return instance;
    }

    /**
     * Each call inflates a fresh view, so no marker shares state with an earlier one.
     */
    public Bitmap createMarkerBitmap(String number, String description) {
        MarkerViewHolder holder = createViewHolder();
        holder.numberView.setText(number);
        holder.descView.setText(description);
        return toBitmap(holder.container);
    }

    /**
     * Returns null when the view is null or when any step throws; callers get no icon in that
     * case.
     */
    private Bitmap toBitmap(View v) {
        Bitmap bmp = null;
        if (v != null) {
            try {
                v.destroyDrawingCache();
                // Unspecified measure specs let the layout take its natural size, which then
                // becomes the bitmap size.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.buildDrawingCache();
                try {
                    // The cache is copied because the view owns it. If memory runs out, ARGB_4444
                    // is retried, which uses two bytes per pixel instead of four.
                    bmp = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                } catch (OutOfMemoryError e) {
                    TLog.w("MarkerBitmapFactory", e);
                    bmp = v.getDrawingCache().copy(Bitmap.Config.ARGB_4444, false);
                }
            } catch (Throwable e) {
                TLog.w("MarkerBitmapFactory", e);
            }
        }

        return bmp;
    }

    public MarkerViewHolder createViewHolder() {
        MarkerViewHolder holder = new MarkerViewHolder();
        holder.container = (ViewGroup) View.inflate(context, R.layout.poi_marker_layout, null);
        holder.numberView = (TextView) holder.container.findViewById(R.id.journey_poi_no);
        holder.descView = (TextView) holder.container.findViewById(R.id.journey_poi_des_name);
        return holder;
    }

    /**
     * Holds the inflated marker layout and its two text views for one bitmap render.
     */
    public class MarkerViewHolder {

        private ViewGroup container;
        private TextView  numberView;
        private TextView  descView;
    }
}
