/*
 * Robolectric tests for the one-point map activity and for free-standing helpers. The activity
 * takes its point from string extras, double extras or a serialized POI and shows one marker with
 * its info window. The helpers checked are the circle bitmap, the sticky layout's drag
 * interception and the guide overlay. start() builds a new activity each call and returns the map
 * of its map view.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.taobao.trip.journey.ui.common.JourneyUtils;
import com.taobao.trip.journey.ui.map.JourneyAMapActivity;
import com.taobao.trip.journey.ui.map.JourneyPOIVO;
import com.taobao.trip.journey.ui2.fragment.JourneyStickyLayout;
import com.taobao.trip.journey.ui2.guide.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The one-point map page, and the module's free-standing parts as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class MapPageAndPartsTest {

    private JourneyAMapActivity activity;

    /**
     * Each call replaces the activity field, so later clicks and toasts refer to the newest page.
     */
    private AMap start(Intent intent) {
        activity = Robolectric.buildActivity(JourneyAMapActivity.class, intent).setup().get();
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    @Test
    public void showsThePointGivenAsStringsDoublesOrAPoi() {
        // String extras are parsed to coordinates. The 21-character address is cut to its first 20
        // characters plus "...".
        AMap map = start(new Intent().putExtra("lat", "30.25").putExtra("lng", "120.15")
                .putExtra("addressName", "杭州市西湖区北山街道断桥残雪景区东入口旁边"));
        Marker marker = map.getMarkers().get(0);
        assertEquals(30.25, marker.getPosition().latitude, 1e-9);
        assertEquals("杭州市西湖区北山街道断桥残雪景区东入口旁...", marker.getTitle());
        // The info window is open at once, and the camera centres on the point at zoom 16.
        assertTrue(marker.isInfoWindowShown());
        assertEquals(120.15, map.getCamera().getTarget().longitude, 1e-9);
        assertEquals(16f, map.getCamera().getZoom(), 0f);
        assertTrue(Plans.visibleTexts(activity).contains("地图"));

        map = start(new Intent().putExtra("lat", 31.2).putExtra("lng", 121.5).putExtra("addressName", "外滩"));
        assertEquals(121.5, map.getMarkers().get(0).getPosition().longitude, 1e-9);

        JourneyPOIVO poi = new JourneyPOIVO();
        poi.setLatitude(30.24);
        poi.setLongitude(120.15);
        poi.setPoiName("西湖");
        // A JourneyPOIVO extra supplies both the position and the title, taken from its poiName.
        map = start(new Intent().putExtra("journeypoivo", poi));
        assertEquals("西湖", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void noValidPointToastsAndAddsNoMarker() {
        // With no coordinates the page shows a toast and adds no marker, and navigation then
        // starts nothing.
        AMap map = start(new Intent().putExtra("addressName", "nowhere"));
        assertEquals("没有有效经纬信息", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
        Plans.clickText(activity, "导航");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void navigatesToThePointAndGoesBack() {
        // Navigation passes the coordinates on as the same strings given and uses the marker title
        // as the address.
        AMap map = start(new Intent().putExtra("lat", "30.25").putExtra("lng", "120.15").putExtra("addressName", "断桥"));
        Plans.clickText(activity, "导航");
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("page://map_navigation", nav.getDataString());
        assertEquals("30.25", nav.getStringExtra("lat"));
        assertEquals("120.15", nav.getStringExtra("lon"));
        assertEquals("断桥", nav.getStringExtra("address"));

        // A snippet of the form "street,city" is split at the comma: the first part becomes the
        // address and the second the city.
        map.getMarkers().get(0).setSnippet("北山街,杭州");
        Plans.clickText(activity, "导航");
        nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("北山街", nav.getStringExtra("address"));
        assertEquals("杭州", nav.getStringExtra("city"));

        Plans.clickText(activity, "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleBitmapIsFilledInsideAndClearOutside() {
        // Native graphics mode lets getPixel read real drawn pixels. With a circle of radius 8
        // centred near (10,10), the pixel (10,4) is about 6 away and filled, while (20,10) is
        // about 10 away and (0,0) about 14 away, so both stay clear.
        Bitmap bitmap = JourneyUtils.createCircleBitmap(21, 21, 8, Color.RED);
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals(Color.RED, bitmap.getPixel(10, 4));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(20, 10));
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Starts each probe with a fresh down at (100,100), then reports whether the single move by
     * (dx,dy) is intercepted.
     */
    private static boolean intercepts(JourneyStickyLayout layout, float dx, float dy) {
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        return layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy));
    }

    @Test
    public void stickyLayoutTakesMostlyVerticalDrags() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JourneyStickyLayout layout = new JourneyStickyLayout(host);
        // (15,30) is taken because the drag is more vertical than horizontal, and (30,15) is not.
        // (0,8) is too short, so the vertical threshold lies above 8 px.
        assertTrue(intercepts(layout, 15, 30));
        assertFalse(intercepts(layout, 30, 15));
        assertFalse(intercepts(layout, 0, 8));
        // With sticky off, even a vertical drag of 60 px is not intercepted.
        layout.setIsSticky(false);
        assertFalse(intercepts(layout, 0, 60));
    }

    @Test
    public void guideOverlaysTheWindowUntilDismissed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(target, 100, 100);
        final boolean[] clicked = {false};
        // Auto dismiss is off, so the overlay is removed here only through the explicit dismiss()
        // call.
        GuideView guide = new GuideView.Builder(host).setTargetView(target).setGuideAlpha(0.8).setShowButton(true)
                .setAutoDismiss(false).setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                }).build();
        guide.show();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        // show() adds the guide as the last child of the window's decor view, on top of the
        // content.
        assertEquals(guide, decor.getChildAt(decor.getChildCount() - 1));
        assertEquals("OK", guide.getButton().getText().toString());
        guide.getButton().performClick();
        assertTrue(clicked[0]);
        // dismiss() detaches the guide, and a later show() attaches it again so it can still draw.
        guide.dismiss();
        assertEquals(null, guide.getParent());
        guide.show();
        guide.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(guide, decor.getChildAt(decor.getChildCount() - 1));
    }
}
