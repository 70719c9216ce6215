/*
 * Turns a marker layout holding a number and a description into a Bitmap for map markers. A single
 * shared instance is returned, and every getInstance call rebinds it to the caller's context.
 * createMarkerBitmap inflates a fresh layout and fills it for each marker, then draws it at its
 * natural size into a copied bitmap.
 */
package com.taobao.trip.journey.ui2.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.journey.R;

/**
 * 坐标点的工厂类，生成带序号的坐标点图片
 */
public class MarkerBitmapNewFactory {
    private static MarkerBitmapNewFactory instance = null;

    private Context context;

    private MarkerBitmapNewFactory() {
        instance = this;
    }

    /**
     * The context is replaced on every call, so the next inflation uses the most recent caller's
     * context.
     */
    public static MarkerBitmapNewFactory getInstance(Context context) {
        if (instance == null) {
            instance = new MarkerBitmapNewFactory();
        }
        instance.context = context;
        return instance;
    }

    /**
     * A new view is inflated for each call, so markers never share views.
     */
    public Bitmap createMarkerBitmap(String numberText, String descText) {
        MarkerViewHolder holder = createViewHolder();
        holder.numberView.setText(numberText);
        holder.descView.setText(descText);
        return drawViewToBitmap(holder.rootView);
    }


    private Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                view.destroyDrawingCache();
                // Measuring with UNSPECIFIED lets the layout take its natural size, which then
                // sets the bitmap size.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                try {
                    // The cache is copied so the result stays valid after the view's cache is
                    // rebuilt. If memory runs out, a retry uses ARGB_4444, which takes half the
                    // bytes per pixel.
                    bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                } catch (OutOfMemoryError e) {
                    TLog.w("MarkerBitmapNewFactory", e);
                    bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_4444, false);
                }
            } catch (Throwable e) {
                // Any other failure is logged, and null is returned.
                TLog.w("MarkerBitmapNewFactory", e);
            }
        }
        return bitmap;
    }

    public MarkerViewHolder createViewHolder() {
        MarkerViewHolder holder = new MarkerViewHolder();
        holder.rootView = (ViewGroup) View.inflate(context, R.layout.poi_marker_new_layout, null);
        holder.numberView = (TextView) holder.rootView.findViewById(R.id.journey_poi_no);
        holder.descView = (TextView) holder.rootView.findViewById(R.id.journey_poi_des_name);
        return holder;
    }

    public class MarkerViewHolder {
        private ViewGroup rootView;
        private TextView numberView;
        private TextView descView;
    }
}
