/*
 * Draws a day's points of interest on a map: a numbered marker for each point, a polyline joining
 * them in order, and a camera move that fits them; with no points it marks the device location
 * instead. initMap must run first: it sets up the SDK and asks for the map asynchronously. Points
 * may arrive before the map is ready, because setPoiList stores them and the onMapReady callback
 * draws whatever was stored. refreshMarkers redraws the stored list. The locate view is shown on
 * click and hidden only through setLocateViewVisibility(0).
 */
package com.taobao.trip.journey.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.map.ZenvelixMapSDK;
import com.zenvelix.map.ZenvelixMapSDKConfig;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.ZenvelixMap;
import com.zenvelix.map.api.addon.TripMarkerOptions;
import com.zenvelix.map.api.addon.TripPolyline;
import com.zenvelix.map.api.addon.TripPolylineOptions;
import com.zenvelix.map.api.camera.CameraUpdate;
import com.zenvelix.map.api.camera.CameraUpdateFactory;
import com.zenvelix.map.api.event.TripOnMapReadyCallback;
import com.zenvelix.map.api.position.LatLng;
import com.zenvelix.map.api.position.LatLngBounds;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui.module.PlayPoi;

import java.util.ArrayList;
import java.util.List;

public class MapManager {

    private static int         defaultIndex = 1;
    /** 目的地类型，true:境外，false：境内 */
    private boolean            abroad;

    private ZenvelixMapView      mapView;
    private ZenvelixMap          map          = null;
    private List<PlayPoi>      playPoiList  = null;
    /**
     * 40dp converted to pixels for this activity, used as the camera padding around points.
     */
    private int                padding      = 0;
    private Activity           activity;
    private View               locateView;

    public MapManager(Activity activity, ZenvelixMapView mapView, View locateView) {
        this.activity = activity;
        this.mapView = mapView;
        this.locateView = locateView;
        padding = UIDataTools.dip2px(activity, 40);
    }

    public void initMap(boolean abroad) {
        this.abroad = abroad;
        ZenvelixMapSDKConfig config = new ZenvelixMapSDKConfig.Builder().abroad(this.abroad).fallback(false).build();
        ZenvelixMapSDK.initialize(activity, config);
        // The map arrives later through this callback; until then map stays null and every draw
        // call only stores its list.
        mapView.getMap(new TripOnMapReadyCallback() {
            @Override
            public void onMapReady(ZenvelixMap map) {
                MapManager.this.map = map;
                if (playPoiList != null) drawPois(playPoiList);
            }
        });

        locateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocateViewVisibility(1);
            }
        });
    }

    public void refreshMarkers() {
        drawPois(playPoiList);
    }

    /**
     * Clears the whole map on each call, so markers and the line are rebuilt from scratch rather
     * than updated.
     */
    private void drawPois(List<PlayPoi> playPois) {
        playPoiList = playPois;
        if (map != null) {
            map.clear();

            if (playPoiList != null && playPoiList.size() != 0) {
                List<LatLng> latlngs = new ArrayList<LatLng>();
                MarkerBitmapFactory bitmapFactory = MarkerBitmapFactory.getInstance(activity);
                for (int i = 0; i < playPoiList.size(); i++) {
                    PlayPoi poi = playPoiList.get(i);
                    TripMarkerOptions options = map.newMarkerOptions();
                    LatLng position = new LatLng(poi.getLatitude(), poi.getLongitude());
                    latlngs.add(position);
                    // Labels are 1-based, so the third point in the list shows "3".
                    String number = String.valueOf(i + 1);
                    Bitmap bitmap = bitmapFactory.createMarkerBitmap(number, poi.getPoiName());
                    options.title("1").position(position).icon(bitmap);
                    map.addMarker(options).setTitle(poi.getPoiName());
                }
                // A single point is centred on directly; two or more are joined by a line and the
                // camera fits them with zoomToBounds.
                if (playPoiList.size() == 1) {
                    CameraUpdateFactory factory = map.cameraUpdateFactory();
                    CameraUpdate cameraUpdate = factory.newCenter(latlngs.get(0), padding);
                    map.moveCamera(cameraUpdate);
                } else {
                    TripPolylineOptions options = map.newPolylineOptions();
                    options.addAll(latlngs);
                    TripPolyline polyline = map.addPolyline(options);
                    polyline.setWidth(4);
                    polyline.setColor(activity.getResources().getColor(R.color.journey_map_color_line));
                    if (playPoiList.size() > 0) zoomToBounds(latlngs, 10);
                }
            } else {
                // A null or empty list falls back to the current location; if none is known, the
                // map is left cleared.
                LocationVO locationVO = LocationManager.getInstance().getLocation();
                if (locationVO != null) {
                    TripMarkerOptions options = map.newMarkerOptions();
                    LatLng position = new LatLng(locationVO.getLatitude(), locationVO.getLongtitude());
                    //定位到当前位置
                    Bitmap bitmap = MarkerBitmapFactory.getInstance(activity).createMarkerBitmap(null, null);
                    options.position(position).icon(bitmap);
                    map.addMarker(options);
                    CameraUpdateFactory factory = map.cameraUpdateFactory();
                    CameraUpdate cameraUpdate = factory.newCenter(position, 3000.0F);
                    map.moveCamera(cameraUpdate);
                }
            }
        }
    }

    /**
     * Stores the list even when the map is not ready yet, so onMapReady can draw it later.
     */
    public void setPoiList(List<PlayPoi> playPois) {
        playPoiList = playPois;
        if (map != null) {
            drawPois(playPoiList);
        }
    }

    /**
     * Builds bounds that enclose every point and moves the camera with the padding; a null update
     * from the SDK is skipped.
     */
    public void zoomToBounds(List<LatLng> points, float scale) {
        if (map != null) {
            LatLngBounds.Builder builder = map.boundsBuilder();
            for (LatLng p : points) {
                builder.include(p);
            }
            CameraUpdate cu = map.cameraUpdateFactory().newLatLngBounds(builder.build(), padding);
            if (cu != null) {
                map.moveCamera(cu);
            }
        }
    }

    // 0 hides the locate view, 1 shows it
    public void setLocateViewVisibility(int visibility) {
        // Any value other than 0 or 1 leaves the view unchanged.
        if (visibility == 0) {
            locateView.setVisibility(View.GONE);
        } else {
            if (visibility == 1) {
                locateView.setVisibility(View.VISIBLE);
            }
        }
    }

}
