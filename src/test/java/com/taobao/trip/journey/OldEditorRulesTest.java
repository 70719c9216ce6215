/*
 * Checks rules of the old editor's models and adapters directly, without opening the editor. It
 * covers how a day derives its city names, where added places go, the day adapter keeping its last
 * day, the locate view staying shown on tap, and how the add-card adapter answers out-of-range
 * items.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.taobao.trip.journey.ui.common.MapManager;
import com.taobao.trip.journey.ui.module.AddCardInfo;
import com.taobao.trip.journey.ui.module.DayPlanList;
import com.taobao.trip.journey.ui.module.JourneyAddCardAdapter;
import com.taobao.trip.journey.ui.module.JourneyDayAdapter;
import com.taobao.trip.journey.ui.module.PlayPoi;
import com.zenvelix.map.ZenvelixMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the old editor rests on. */
@RunWith(RobolectricTestRunner.class)
public class OldEditorRulesTest {

    private static PlayPoi poi(String city) {
        PlayPoi poi = new PlayPoi();
        poi.setCityName(city);
        poi.setPoiName("in " + city);
        return poi;
    }

    /**
     * The day starts named "before" so a call that leaves the name untouched can be told apart.
     * With a null array no list is set at all.
     */
    private static String cities(PlayPoi... pois) {
        DayPlanList day = new DayPlanList();
        day.setCityName("before");
        if (pois != null) {
            day.setPoiList(new ArrayList<>(Arrays.asList(pois)));
        }
        day.updateCityName();
        return day.getCityName();
    }

    @Test
    public void cityNamesJoinNamedCitiesAndSkipDirectRepeats() {
        // Only adjacent repeats collapse, so A, A, B, A gives A-B-A.
        assertEquals("A-B-A", cities(poi("A"), poi("A"), poi("B"), poi("A")));
        // A place with no city is skipped, and the A after it is not treated as a repeat.
        assertEquals("A-A", cities(poi("A"), poi(null), poi("A")));
        // An empty list yields "空".
        assertEquals("空", cities());
        // A null array sets no list, so the old name survives.
        assertEquals("before", cities((PlayPoi[]) null));
    }

    @Test
    public void addedPoisGoToTheFront() {
        DayPlanList day = new DayPlanList();
        day.addPoiItem(poi("A"));
        day.addPoiItem(poi("B"));
        // Each added place is put at the front, so the later one comes first.
        assertEquals("in B", day.getPoiList().get(0).getPoiName());
    }

    @Test
    public void dayAdapterKeepsTheLastDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JourneyDayAdapter adapter = new JourneyDayAdapter(activity, new ArrayList<>(Arrays.asList(new DayPlanList(), new DayPlanList())));
        // Removing one of two days works, but removing the only day is refused with a toast.
        adapter.removeItem(1);
        assertEquals(1, adapter.getItemCount());
        adapter.removeItem(0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("至少保留一天的行程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheLocateViewKeepsItShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View locate = new View(activity);
        new MapManager(activity, new ZenvelixMapView(activity, null), locate).initMap(false);
        locate.performClick();
        assertEquals(View.VISIBLE, locate.getVisibility());
    }

    @Test
    public void addCardItemPastTheEndIsNull() {
        AddCardInfo only = new AddCardInfo();
        JourneyAddCardAdapter adapter = new JourneyAddCardAdapter(null, new ArrayList<>(Arrays.asList(only)));
        assertEquals(only, adapter.getItem(0));
        // One past the end and a null list both give null rather than throwing.
        assertNull(adapter.getItem(1));
        assertNull(new JourneyAddCardAdapter(null, null).getItem(0));
    }
}
