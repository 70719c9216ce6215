/*
 * Drives the old plan editor activity through Robolectric against sample plan "1001". Its first
 * day holds 西湖 and 灵隐寺 in 杭州 and 外滩 in 上海, and its second day holds 豫园. Each test starts from a
 * fresh store copy kept in plans, builds the activity with extras, then taps, drags or returns
 * activity results. It reads back visible texts, adapter selections, markers, strip text colors,
 * or the days saved under "pathplan". Unlike the new editor, changes are saved through a save
 * button, and back asks about unsaved changes.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.trip.journey.ui.fragment.JourneyArrangeActivity;
import com.taobao.trip.journey.ui.module.JourneyBottomDayAdapter;
import com.taobao.trip.journey.ui.module.JourneyDayAdapter;
import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.ZenvelixMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The old plan editor, run as the program joins it, against the sample plan "1001". */
@RunWith(RobolectricTestRunner.class)
public class OldEditorTest {

    /**
     * Kept so tests can read the saved days, or delete the file to make a save fail.
     */
    private File plans;
    private ActivityController<JourneyArrangeActivity> controller;
    private JourneyArrangeActivity activity;

    @Before
    public void plans() throws Exception {
        plans = Plans.useFreshCopy();
    }

    /**
     * Extras are key/value pairs, and a later "plan_id" pair replaces the default.
     */
    private void start(String... extras) {
        Intent intent = new Intent().putExtra("plan_id", "1001");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(JourneyArrangeActivity.class, intent).setup();
        activity = controller.get();
        Touch.settle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private JourneyDayAdapter days() {
        return (JourneyDayAdapter) list(R.id.journey_day_plan_list_new).getAdapter();
    }

    private ZenvelixMap map() {
        return ((ZenvelixMapView) activity.findViewById(R.id.journey_new_arrange_mapview)).getMap();
    }

    private List<String> texts() {
        return Plans.visibleTexts(activity);
    }

    private View decor(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * The old editor saves under "pathplan", keyed by plan id, and each day entry carries a
     * "dayId".
     */
    private JsonNode savedDays() throws Exception {
        return new ObjectMapper().readTree(plans).path("pathplan").path("1001").path("dayPlanList");
    }

    @Test
    public void opensThePlan() {
        start();
        List<String> texts = texts();
        // Every place is numbered in list order, 1 to 3 here, and days are labelled by count
        // rather than date.
        assertEquals(Arrays.asList("第1天", "杭州-上海", "第2天", "上海", "1", "西湖", "2", "灵隐寺", "3", "外滩"), texts.subList(texts.indexOf("第1天"), texts.indexOf("外滩") + 1));
        RecyclerView pois = list(R.id.journey_poi_recycler_view_new);
        assertEquals("https://img.portal.example/p1.jpg", ((ZenvelixRoundCornerImageView) pois.getChildAt(0).findViewById(R.id.journey_new_poi_left_img)).getImageUrl());
        assertEquals(0, days().getSelectPos());
        assertEquals(2, list(R.id.journey_fs_dayplan_recyview_new).getAdapter().getItemCount());
        // One marker per place on the selected day, in list order, joined by one polyline.
        assertEquals(3, map().getMarkers().size());
        assertEquals("灵隐寺", map().getMarkers().get(1).getTitle());
        assertEquals(1, map().getPolylines().size());
    }

    @Test
    public void unknownPlanLeavesTheListsEmpty() {
        start("plan_id", "404");
        // An unknown plan id leaves both lists with no adapter at all rather than empty ones.
        assertNull(list(R.id.journey_day_plan_list_new).getAdapter());
        assertNull(list(R.id.journey_poi_recycler_view_new).getAdapter());
    }

    @Test
    public void picksADayFromTheListOrTheStrip() {
        start();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        Touch.tap(dayList, dayList.getChildAt(1));
        assertEquals(1, days().getSelectPos());
        assertEquals(1, list(R.id.journey_poi_recycler_view_new).getAdapter().getItemCount());
        assertTrue(texts().contains("豫园"));
        assertEquals(1, map().getMarkers().size());
        assertEquals(31.2272, map().getCamera().getCenter().getLatitude(), 1e-6);

        activity.findViewById(R.id.journey_map_fullscreen).performClick();
        Touch.settle();
        RecyclerView strip = list(R.id.journey_fs_dayplan_recyview_new);
        // This color marks the selected day in the full-screen strip, which already shows day 1
        // after the pick in the list.
        int light = activity.getResources().getColor(R.color.journey_arrange_tip_text_color);
        assertEquals(light, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        Touch.tap(strip, strip.getChildAt(0));
        assertEquals(0, days().getSelectPos());
        assertEquals(light, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        assertEquals(3, map().getMarkers().size());
    }

    @Test
    public void stripFollowsADayPickedInTheList() {
        start();
        activity.findViewById(R.id.journey_map_fullscreen).performClick();
        Touch.settle();
        RecyclerView strip = list(R.id.journey_fs_dayplan_recyview_new);
        Touch.tap(strip, strip.getChildAt(1));
        activity.findViewById(R.id.journey_map_editscreen).performClick();
        Touch.settle();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // A day picked in the list while the strip is hidden must still move the strip's highlight
        // back to day 0.
        Touch.tap(dayList, dayList.getChildAt(0));
        activity.findViewById(R.id.journey_map_fullscreen).performClick();
        Touch.settle();
        int light = activity.getResources().getColor(R.color.journey_arrange_tip_text_color);
        assertEquals(light, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        assertNotEquals(light, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
    }

    private void addDay() {
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = (GridView) decor(R.id.journey_new_add_plan_popup_gridview);
        // Grid item 2 is the add-a-day entry, after the scenic and hotel entries.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Touch.settle();
    }

    @Test
    public void deletingTheSelectedDayShowsTheDayBefore() {
        start();
        addDay();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        Touch.tap(dayList, dayList.getChildAt(2));
        // Dropping the selected third day on the delete area moves the selection to the day
        // before, in both the list and the strip, and shows that day's 豫园.
        Touch.drag(dayList, dayList.getChildAt(2), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertEquals(2, days().getItemCount());
        assertEquals(1, days().getSelectPos());
        assertEquals(1, ((JourneyBottomDayAdapter) list(R.id.journey_fs_dayplan_recyview_new).getAdapter()).getSelectPos());
        assertTrue(texts().contains("豫园"));
        assertEquals(1, map().getMarkers().size());

        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = (GridView) decor(R.id.journey_new_add_plan_popup_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A place returned from the scenic page goes to the now-selected second day, giving it two
        // places.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("value", "{\"rawdata\":{\"poiId\":\"p9\",\"poiName\":\"城隍庙\",\"cityName\":\"上海\"}}"));
        Touch.settle();
        assertEquals(2, days().getDayPlanList().get(1).getPoiList().size());
    }

    @Test
    public void poiDroppedOnTheFourthDayMovesThere() {
        start();
        addDay();
        addDay();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // Scrolling brings position 3 on screen. findViewByPosition is used because after a scroll
        // a child index need not equal the adapter position.
        dayList.scrollToPosition(3);
        Touch.settle();
        RecyclerView pois = list(R.id.journey_poi_recycler_view_new);
        Touch.drag(pois, pois.getChildAt(0), dayList.getLayoutManager().findViewByPosition(3));
        // The fourth day gains 西湖, while the first day keeps two places and two markers. The
        // delete area is hidden once the drag ends.
        assertEquals("西湖", days().getDayPlanList().get(3).getPoiList().get(0).getPoiName());
        assertEquals(2, pois.getAdapter().getItemCount());
        assertEquals(2, map().getMarkers().size());
        assertEquals(View.GONE, activity.findViewById(R.id.journey_drag_delete_layout_new).getVisibility());
    }

    @Test
    public void dragsPoisToReorderMoveAndDelete() throws Exception {
        start();
        RecyclerView pois = list(R.id.journey_poi_recycler_view_new);
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // Moving 外滩 to the front reorders the markers and recomputes the city name: 上海 then 杭州,
        // with the second 杭州 collapsed.
        Touch.drag(pois, pois.getChildAt(2), pois.getChildAt(0));
        assertEquals("外滩", map().getMarkers().get(0).getTitle());
        assertEquals("上海-杭州", days().getDayPlanList().get(0).getCityName());

        // Moved to day 2, 外滩 goes to the front of that day, leaving only 杭州 places on day 1.
        Touch.drag(pois, pois.getChildAt(0), dayList.getChildAt(1));
        assertEquals("外滩", days().getDayPlanList().get(1).getPoiList().get(0).getPoiName());
        assertEquals(2, map().getMarkers().size());
        assertEquals("杭州", days().getDayPlanList().get(0).getCityName());

        // Deleting 西湖 leaves 灵隐寺 as the only place and first marker.
        Touch.drag(pois, pois.getChildAt(0), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertEquals(1, pois.getAdapter().getItemCount());
        assertEquals("灵隐寺", map().getMarkers().get(0).getTitle());
    }

    @Test
    public void dragsDaysToReorderAndDeleteButKeepsTheLast() {
        start();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // Swapping the first two days moves the selection with the dragged day to index 1.
        // Deleting down to one day works, but deleting the last one is refused with a toast.
        Touch.drag(dayList, dayList.getChildAt(0), dayList.getChildAt(1));
        assertEquals("上海", days().getDayPlanList().get(0).getCityName());
        assertEquals(1, days().getSelectPos());
        Touch.drag(dayList, dayList.getChildAt(0), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertEquals(1, days().getItemCount());
        Touch.drag(dayList, dayList.getChildAt(0), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertEquals(1, days().getItemCount());
        assertEquals("至少保留一天的行程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsADayOrAPoiAndClosesThePopup() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.3);
        here.setLongitude(120.2);
        // A last known GPS location is set before start. Tapping the new empty day then shows one
        // marker at its latitude, 30.3.
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        start();
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = (GridView) decor(R.id.journey_new_add_plan_popup_gridview);
        assertEquals(Arrays.asList("景点", "酒店", "添加一天"), texts().subList(texts().indexOf("景点"), texts().indexOf("添加一天") + 1));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Touch.settle();
        assertEquals(3, days().getItemCount());
        assertTrue(texts().contains("新的一天"));
        assertFalse(texts().contains("景点"));

        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        Touch.tap(dayList, dayList.getChildAt(2));
        assertEquals(1, map().getMarkers().size());
        assertEquals(30.3, map().getMarkers().get(0).getPosition().getLatitude(), 1e-6);

        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The old scenic page URL carries only a type parameter, with no plan or date.
        assertEquals("page://journey_add_card?type=scenic", opened.getDataString());
        Intent result = new Intent().putExtra("value", "{\"rawdata\":{\"poiId\":\"p9\",\"poiName\":\"雷峰塔\",\"cityName\":\"杭州\",\"latitude\":30.231,\"longitude\":120.148}}");
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, result);
        Touch.settle();
        assertTrue(texts().contains("雷峰塔"));
        assertEquals("雷峰塔", map().getMarkers().get(0).getTitle());
        // The returned place replaces the location marker and gives the empty day the city 杭州.
        assertEquals("杭州", days().getDayPlanList().get(2).getCityName());

        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        // The popup closes by its cancel button, by a tap on the content's parent outside the
        // content, and by back, which does not finish the activity.
        decor(R.id.journey_new_add_plan_popup_cancel).performClick();
        Touch.settle();
        assertFalse(texts().contains("景点"));
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        ((View) decor(R.id.journey_new_add_plan_popup_content).getParent()).performClick();
        Touch.settle();
        assertFalse(texts().contains("景点"));
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.onBackPressed();
        Touch.settle();
        assertFalse(texts().contains("景点"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savesTheOrderAndToasts() throws Exception {
        start();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // The swap makes d2 the first day, and a successful save writes that order to the store.
        Touch.drag(dayList, dayList.getChildAt(0), dayList.getChildAt(1));
        activity.findViewById(R.id.journey_new_save).performClick();
        Touch.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("d2", savedDays().get(0).path("dayId").asText());

        // With the store file deleted, the next save fails with a toast.
        plans.delete();
        activity.findViewById(R.id.journey_new_save).performClick();
        Touch.settle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksAboutUnsavedChanges() throws Exception {
        start();
        // Nothing changed, so back finishes without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        start();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        Touch.drag(dayList, dayList.getChildAt(0), dayList.getChildAt(1));
        // Both the top back button and system back ask when days were reordered; saving and
        // exiting writes d2 first.
        activity.findViewById(R.id.journey_new_back).performClick();
        assertTrue(texts().containsAll(Arrays.asList("您有未保存的行程", "直接退出", "保存并退出")));
        Plans.clickText(activity, "保存并退出");
        assertTrue(activity.isFinishing());
        assertEquals("d2", savedDays().get(0).path("dayId").asText());

        start();
        Touch.drag(list(R.id.journey_day_plan_list_new), list(R.id.journey_day_plan_list_new).getChildAt(0), list(R.id.journey_day_plan_list_new).getChildAt(1));
        activity.onBackPressed();
        Plans.clickText(activity, "直接退出");
        assertTrue(activity.isFinishing());
        // The third run starts from the saved d2-first order and swaps d1 back to the front.
        // Direct exit writes nothing, so d2 stays first in the store.
        assertEquals("d2", savedDays().get(0).path("dayId").asText());
    }

    @Test
    public void fullScreenMapAndTips() {
        start();
        // The full-screen map swaps the edit panel for the day strip, and the edit button swaps
        // them back; closing the tip hides it.
        activity.findViewById(R.id.journey_map_fullscreen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.journey_new_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.journey_fullscreen_dayplan_layout_new).getVisibility());
        activity.findViewById(R.id.journey_map_editscreen).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.journey_new_edit_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.journey_fullscreen_dayplan_layout_new).getVisibility());
        activity.findViewById(R.id.journey_new_close_tip).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.journey_new_tips).getVisibility());

        // In preview, both the edit panel and the full-screen button are hidden from the start.
        start("action", "preview");
        assertEquals(View.GONE, activity.findViewById(R.id.journey_new_edit_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.journey_map_fullscreen).getVisibility());
    }
}
