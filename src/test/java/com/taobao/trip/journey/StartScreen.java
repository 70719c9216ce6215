/*
 * Turns the extras system property into an Intent and picks an activity from the screen property,
 * then starts it under Robolectric. It then idles the main looper and prints a header line, each
 * visible text and each map marker in the window's view tree. The home choice has no activity of
 * its own: it starts TripBaseActivity with the home fragment's class name as an extra.
 */
package com.taobao.trip.journey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.journey.ui.fragment.JourneyArrangeActivity;
import com.taobao.trip.journey.ui.fragment.JourneyHomeWeexPageFragment;
import com.taobao.trip.journey.ui.map.JourneyAMapActivity;
import com.taobao.trip.journey.ui2.fragment.JourneyNewArrangeActivity;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.addon.TripMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts one screen under Robolectric with the intent extras given as
 * -Dscreen=new|old|map|home -Dextras=k=v,k=v and prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() {
        Intent intent = new Intent();
        // Empty by default; split then gives one empty piece, which the '=' check skips, so the
        // intent gets no extras.
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                // Splits at the first '=', so a value may contain '=' but not ','; every extra
                // goes in as a string, for example lat=30.25 gives key lat with the value "30.25".
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // An absent property, or any value other than old, map or home, starts the new editor.
        String screen = System.getProperty("screen", "new");
        Class<? extends Activity> type;
        switch (screen) {
            case "old":
                type = JourneyArrangeActivity.class;
                break;
            case "map":
                type = JourneyAMapActivity.class;
                break;
            case "home":
                type = TripBaseActivity.class;
                intent.putExtra(TripBaseActivity.EXTRA_FRAGMENT, JourneyHomeWeexPageFragment.class.getName());
                break;
            default:
                type = JourneyNewArrangeActivity.class;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets queued answers, such as a plan load, arrive before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName() + " " + extras);
        for (String text : Plans.visibleTexts(activity)) {
            System.out.println(text);
        }
        printMarkers(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first; at a map view its markers are printed and its children are
     * not visited.
     */
    private static void printMarkers(View view) {
        if (view instanceof ZenvelixMapView) {
            for (TripMarker marker : ((ZenvelixMapView) view).getMap().getMarkers()) {
                // A null title prints nothing here, while the MapView branch below appends the
                // title as it is, so there a null shows as "null".
                System.out.println("marker " + marker.getPosition() + (marker.getTitle() == null ? "" : " " + marker.getTitle()));
            }
        } else if (view instanceof MapView) {
            for (Marker marker : ((MapView) view).getMap().getMarkers()) {
                System.out.println("marker " + marker.getPosition().latitude + "," + marker.getPosition().longitude + " " + marker.getTitle());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printMarkers(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
