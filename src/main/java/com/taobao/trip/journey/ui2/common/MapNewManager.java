/*
 * Drives a map view for one trip day: it initializes the map SDK, waits for the map
 * asynchronously, draws numbered markers and a route line for the current POI list, and moves the
 * camera to fit them. Shared state links these steps. The pois field lets a list set before the
 * map is ready be drawn once it is. routePoints from the last draw decides what fitBounds frames.
 * bottomPadding keeps the last bottom inset used. When a day has no drawable points, the camera
 * falls back to bounds around the configured center or the device location.
 */
package com.taobao.trip.journey.ui2.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.map.ZenvelixMapSDK;
import com.zenvelix.map.ZenvelixMapSDKConfig;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.ZenvelixMap;
import com.zenvelix.map.api.addon.TripMarker;
import com.zenvelix.map.api.addon.TripMarkerOptions;
import com.zenvelix.map.api.addon.TripPolyline;
import com.zenvelix.map.api.addon.TripPolylineOptions;
import com.zenvelix.map.api.camera.CameraUpdateFactory;
import com.zenvelix.map.api.event.TripOnMapClickListener;
import com.zenvelix.map.api.event.TripOnMapReadyCallback;
import com.zenvelix.map.api.event.TripOnMarkerClickListener;
import com.zenvelix.map.api.position.LatLng;
import com.zenvelix.map.api.position.LatLngBounds;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程地图数据操作
 */
public class MapNewManager {
    /**
     * Set by setCenter. It is turned into bounds only once, at the first draw after the map is
     * ready.
     */
    private LatLng center;//默认要缩放到中心点的坐标
    private int padding;//地图可视区域上、左、右三个方向的padding，单位为像素
    private int bottomPadding;//除去底部浮层的高度的地图可视区域的底部padding，单位为像素
    private int animationDuration;// 地图动画移动到中心点的时间
    private int defaultZoom;//未选中时使用的底部padding
    private int selectedZoom;//选中时使用的底部padding
    /**
     * Has no unit. boundsAround divides it by padding to get an offset in degrees.
     */
    private int markerSize;//单个坐标点周围范围的计算基数
    /**
     * Null until the map-ready callback runs. Every drawing path checks it first.
     */
    private ZenvelixMap map = null;
    private CameraUpdateFactory cameraUpdateFactory;
    private Activity activity;
    private TripOnMapClickListener mapClickListener;
    /**
     * Null before the first draw and rebuilt by each draw. It holds only POIs whose coordinates
     * parsed.
     */
    private List<LatLng> routePoints;
    private ZenvelixMapView mapView;
    private boolean abroad;
    /**
     * Computed once and never recomputed, so changing center after the first draw does not move
     * this fallback.
     */
    private LatLngBounds centerBounds;
    /**
     * Computed once from the device location. While no location is known it stays null and is
     * tried again on the next draw.
     */
    private LatLngBounds locationBounds;
    private List<PlayNewPoi> pois = null;

    /**
     * Insets are fixed at construction: 60 dp on three sides and 475 dp at the bottom, both
     * converted to pixels. The zoom fields stay 0 until their setters are called.
     */
    public MapNewManager(Activity activity, final ZenvelixMapView mapView) {
        this.animationDuration = 300;
        this.activity = activity;
        this.mapView = mapView;
        this.markerSize = 30;
        this.padding = UIDataTools.dip2px(activity,60);
        this.bottomPadding = UIDataTools.dip2px(activity, 475);
    }

    public void initMap(final boolean mapAbroad) {
        abroad = mapAbroad;
        // The SDK is initialized with the abroad flag and with fallback turned off before the map
        // is requested.
        ZenvelixMapSDKConfig config = new ZenvelixMapSDKConfig.Builder().abroad(abroad).fallback(false).build();
        ZenvelixMapSDK.initialize(activity, config);
        mapView.getMap(new TripOnMapReadyCallback() {
            @Override
            public void onMapReady(ZenvelixMap zenvelixMap) {
                // The callback may deliver null. Listeners are attached only to a real map, while
                // drawPois does its own null check.
                map = zenvelixMap;
                if (null != map) {
                    cameraUpdateFactory = map.cameraUpdateFactory();
                    //设置地图点击事件的监听器
                    map.setOnMapClickListener(new TripOnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // The listener field is read on each click, so setMapClickListener
                            // works whether it is called before or after the map is ready.
                            if (null != mapClickListener) {
                                mapClickListener.onMapClick(latLng);
                            }
                        }
                    });
                    //设置坐标点被点击事件的监听器
                    map.setOnMarkerClickListener(new TripOnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(TripMarker marker) {
                            // Every marker click returns true and does nothing else.
                            return true;
                        }
                    });
                }
                // Draws any list that setPois stored before the map was ready.
                if (null != pois) {
                    drawPois(pois);
                }
            }
        });
    }

    public void setMapClickListener(TripOnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setSelectedZoom(int selectedZoom) {
        this.selectedZoom = selectedZoom;
    }

    public void setDefaultZoom(int defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public void setCenter(String centerLat, String centerLon) {
        // Both strings must be non-empty. A parse failure is logged and the previous center is
        // kept.
        if (!TextUtils.isEmpty(centerLat) && !TextUtils.isEmpty(centerLon)) {
            try {
                this.center = new LatLng(Double.valueOf(centerLat), Double.valueOf(centerLon));
            } catch (Throwable e) {
                TLog.w("JourneyNewMapManager", e);
            }
        }
    }

    public void computeCenterBounds() {
        if (null != center && null == centerBounds) {
            centerBounds = boundsAround(center);
        }
    }

    public void computeLocationBounds() {
        if (null == locationBounds) {
            LocationVO locationVO = LocationManager.getInstance().getLocation();
            if (null != locationVO) {
                locationBounds = boundsAround(new LatLng(locationVO.getLatitude(), locationVO.getLongtitude()));
            }
        }
    }

    /**
     * The list is kept even without a map, so initMap can draw it later.
     */
    public void setPois(List<PlayNewPoi> pois) {
        this.pois = pois;
        if (null != map) {
            drawPois(this.pois);
        }
    }

    private void drawPois(List<PlayNewPoi> pois) {
        this.pois = pois;
        if (null != map) {
            // Each draw clears all earlier markers and lines and rebuilds them from scratch.
            map.clear();

            routePoints = new ArrayList<>();
            computeCenterBounds();
            computeLocationBounds();
            if (null != this.pois && 0 != this.pois.size()) {
                int index = 0;
                MarkerBitmapNewFactory factory = MarkerBitmapNewFactory.getInstance(activity);
                for (PlayNewPoi poi : this.pois) {
                    // Notes and cards with no type get no marker and take no number.
                    if (null == poi.getCardType() || poi.getCardType() == JourneyType.NOTE) {
                        continue;
                    }
                    // The number is counted before the coordinate check, so a card with no
                    // coordinates still takes a number. For cards NOTE, A, B with no coordinates,
                    // and C, the markers read 1 for A and 3 for C.
                    index++;
                    TripMarkerOptions markerOptions = map.newMarkerOptions();
                    if (poi.getLatitude() != null && poi.getLongitude() != null) {
                        try {
                            LatLng latLng = new LatLng(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                            routePoints.add(latLng);

                            Bitmap bitmap = factory.createMarkerBitmap(String.valueOf(index), null);
                            markerOptions.title(null).position(latLng).icon(bitmap);
                            map.addMarker(markerOptions);
                        } catch (Throwable e) {
                            TLog.w("JourneyNewMapManager", e);
                        }
                    }
                }
                // A line needs at least two points. A single marker is drawn alone.
                if (routePoints.size() > 1) {
                    TripPolylineOptions options = map.newPolylineOptions();
                    options.addAll(routePoints);
                    TripPolyline line = map.addPolyline(options);
                    line.setWidth(12);
                    line.setColor(activity.getResources().getColor(R.color.journey_map_color_line));
                }
                // Both branches fit the camera with the current bottom inset. With no POIs, the
                // fallback bounds are used.
                fitBounds(bottomPadding);
            } else {
                fitBounds(bottomPadding);
            }
        }
    }

    /**
     * The chosen zoom value is passed as a bottom inset in pixels. fitBounds stores it, so later
     * draws keep using it.
     */
    public void animateToZoom(boolean select) {
        fitBounds(select ? selectedZoom : defaultZoom);
    }

    public void fitBounds(int bottomPadding) {
        if (null != map) {
            this.bottomPadding = bottomPadding;
            LatLngBounds boundsResult;
            // With no route points, center bounds are preferred over location bounds. One point
            // gets a small box around it, and two or more points get the box that encloses them
            // all.
            if (null == routePoints || 0 == routePoints.size()) {
                if (null != centerBounds) {
                    boundsResult = centerBounds;
                } else {
                    boundsResult = locationBounds;
                }
            } else {
                LatLngBounds.Builder builder = map.boundsBuilder();
                if (routePoints.size() == 1) {
                    boundsResult = boundsAround(routePoints.get(0));
                } else {
                    for (LatLng point : routePoints) {
                        builder.include(point);
                    }
                    boundsResult = builder.build();
                }
            }
            try {
                // The left, top and right insets stay fixed, and only the bottom inset changes.
                // The move animates over 300 ms, and any failure is logged.
                map.animateCamera(cameraUpdateFactory.newLatLngBounds(boundsResult, padding, padding, padding, this.bottomPadding), animationDuration, null);
            } catch (Throwable e) {
                TLog.w("JourneyNewMapManager", e.getMessage());
            }
        }
    }

    private LatLng offsetLatLng(LatLng latLng, double latOffset, double lngOffset) {
        return new LatLng(latLng.getLatitude() + latOffset, latLng.getLongitude() + lngOffset);
    }

    /**
     * Builds a box from four points around latLng: longitude shifted by markerSize/padding and
     * latitude by half that. With padding at 180 px, that is about ±0.167° in longitude and
     * ±0.083° in latitude.
     */
    private LatLngBounds boundsAround(LatLng latLng) {
        LatLngBounds.Builder builder = map.boundsBuilder();
        builder.include(offsetLatLng(latLng, 0.0, (double) -markerSize / padding));
        builder.include(offsetLatLng(latLng, (double) markerSize / (padding * 2), 0.0));
        builder.include(offsetLatLng(latLng, 0.0, (double) markerSize / padding));
        builder.include(offsetLatLng(latLng, (double) -markerSize / (padding * 2), 0.0));
        return builder.build();
    }

}
