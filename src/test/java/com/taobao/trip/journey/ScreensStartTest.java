/*
 * Starts the old editor, the new editor and the map page under Robolectric with the intent extras
 * each reads. Before each test it points the plan server at a fresh sample file, then checks list
 * adapter counts, visible texts and the map's first marker.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.taobao.trip.journey.ui.fragment.JourneyArrangeActivity;
import com.taobao.trip.journey.ui.map.JourneyAMapActivity;
import com.taobao.trip.journey.ui2.fragment.JourneyNewArrangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each screen of the module starts and shows its views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Before
    public void plans() throws Exception {
        // Each test loads from its own copy, so no other test's saves reach it.
        Plans.useFreshCopy();
    }

    @Test
    public void oldEditorShowsThePlan() {
        Intent intent = new Intent().putExtra("plan_id", "1001");
        JourneyArrangeActivity activity = Robolectric.buildActivity(JourneyArrangeActivity.class, intent).setup().get();
        // The plan arrives through the main looper, so the adapters are read only after it runs.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = activity.findViewById(R.id.journey_day_plan_list_new);
        RecyclerView pois = activity.findViewById(R.id.journey_poi_recycler_view_new);
        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals(3, pois.getAdapter().getItemCount());
        assertTrue(Plans.visibleTexts(activity).contains("西湖"));
    }

    @Test
    public void newEditorShowsThePlan() {
        Intent intent = new Intent().putExtra("plan_id", "2001");
        JourneyNewArrangeActivity activity = Robolectric.buildActivity(JourneyNewArrangeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = activity.findViewById(R.id.journey_day_plan_list_new);
        assertEquals(3, days.getAdapter().getItemCount());
        List<String> texts = Plans.visibleTexts(activity);
        // Passing texts.toString() as the message lists every visible text when the date label is
        // missing.
        assertTrue(texts.toString(), texts.contains("05月01日"));
        assertTrue(texts.toString(), texts.contains("西湖"));
    }

    @Test
    public void mapPageShowsThePoint() {
        // The coordinates go in as string extras.
        Intent intent = new Intent().putExtra("lat", "30.25").putExtra("lng", "120.15").putExtra("addressName", "西湖");
        JourneyAMapActivity activity = Robolectric.buildActivity(JourneyAMapActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.map_view);
        // The first marker's title is checked against the addressName extra, right after setup and
        // with no looper idle.
        assertEquals("西湖", map.getMap().getMarkers().get(0).getTitle());
        assertTrue(Plans.visibleTexts(activity).contains("地图"));
    }
}
