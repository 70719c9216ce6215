/*
 * Drives the old and new plan editors' handlers against a fresh copy of the sample plan file. It
 * idles the main looper after every load and save, because answers are delivered only there
 * (answers() checks this), so adapters and the saves list are read only after idle(). After a
 * save, stored() parses the file with Jackson to check the order, ids and fields that were
 * written. The last test builds a save request by hand, checks the error text its listener gets,
 * and opens the new editor on that same unknown id.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.journey.ui.common.JourneyArrangeHandler;
import com.taobao.trip.journey.ui.module.DayPlanList;
import com.taobao.trip.journey.ui.module.PlayPoi;
import com.taobao.trip.journey.ui.net.TripPlanSaveNet;
import com.taobao.trip.journey.ui2.common.JourneyNewArrangeHandler;
import com.taobao.trip.journey.ui2.fragment.JourneyNewArrangeActivity;
import com.taobao.trip.journey.ui2.module.DayPlanNewList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/** Both editors load and save their plan through RBBuilder, the MTOP stand-in and the plan server. */
@RunWith(RobolectricTestRunner.class)
public class PlanDataTest {

    /**
     * The temporary plan file for this test; stored() reads it back after a save.
     */
    private File plans;
    private Activity activity;
    /**
     * Collects each save callback's result; a test that saves once expects exactly [true], so a
     * missing, doubled or failed callback fails the assert.
     */
    private final List<Boolean> saves = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh copy for each test keeps one test's saves from changing what the next test
        // loads.
        plans = Plans.useFreshCopy();
        // A plain Activity is enough as the handlers' context; setup() takes it through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper that are due now, which is where request answers
     * are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole file again on each call, then walks kind and then id; path() gives a missing
     * node rather than null, so a wrong kind or id shows up as failed asserts on empty values, not
     * as an exception.
     */
    private JsonNode stored(String kind, String id) throws Exception {
        return new ObjectMapper().readTree(plans).path(kind).path(id);
    }

    @Test
    public void oldEditorLoadsAndSavesItsOrder() throws Exception {
        final JourneyArrangeHandler handler = new JourneyArrangeHandler(activity);
        handler.loadTripPlanDetail("1001", new JourneyArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
            }
        });
        idle();
        List<DayPlanList> days = handler.getDayAdapter().getDayPlanList();
        assertEquals("杭州-上海", days.get(0).getCityName());
        // day 2 first, its POI moved ahead of day 1's, and a new day without an id
        Collections.swap(days, 0, 1);
        // After the swap, index 1 is the original first day; its third POI, p3 according to the
        // asserts below, moves into the day that is now first.
        PlayPoi moved = days.get(1).getPoiList().remove(2);
        days.get(0).addPoiItem(moved);
        // The new day has no id and no POIs, and the save must still write it, as the third entry
        // with an empty poiList.
        days.add(new DayPlanList());
        handler.savePlan(new JourneyArrangeHandler.PlanSaveSuccessCallback() {
            @Override
            public void planSaveSuccess(boolean success) {
                saves.add(success);
            }
        });
        idle();
        // Exactly one callback, and it reported success.
        assertEquals(Collections.singletonList(true), saves);
        JsonNode saved = stored("pathplan", "1001").path("dayPlanList");
        // Three days: the two swapped ones plus the added one.
        assertEquals(3, saved.size());
        assertEquals("d2", saved.get(0).path("dayId").asText());
        assertEquals("p3", saved.get(0).path("poiList").get(0).path("poiId").asText());
        assertEquals("外滩", saved.get(0).path("poiList").get(0).path("poiName").asText());
        assertEquals("2026-05-01", saved.get(1).path("date").asText());
        assertEquals(0, saved.get(2).path("poiList").size());

        // A second handler loads from the file, so these checks see what was saved, not what the
        // first handler holds in memory.
        JourneyArrangeHandler reloaded = new JourneyArrangeHandler(activity);
        reloaded.loadTripPlanDetail("1001", new JourneyArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
            }
        });
        idle();
        // The first day on reload is the former day 2, with its own single city name.
        assertEquals("上海", reloaded.getDayAdapter().getDayPlanList().get(0).getCityName());
        assertEquals(2, reloaded.getPoiAdapter().getItemCount());
    }

    @Test
    public void newEditorLoadsAndSavesItsOrder() throws Exception {
        JourneyNewArrangeHandler handler = new JourneyNewArrangeHandler(activity);
        handler.requestPlanDetail("2001", new JourneyNewArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
            }
        });
        idle();
        // The handler keeps the id it was asked to load.
        assertEquals("2001", handler.getPlanId());
        assertEquals(3, handler.getPoiAdapter().getItemCount());
        assertEquals(5, handler.getAddCardAdapter().getCount());
        List<DayPlanNewList> days = handler.getDayAdapter().getDayPlanNewList();
        // Swaps the first and last POIs of day one, so the card at index 2 (c3) becomes first, as
        // checked below.
        Collections.swap(days.get(0).getPoiList(), 0, 2);
        // Moves day two's second POI into day three; day two is left with one, and day three's
        // first saved card then reads 外滩.
        days.get(2).addPoiItem(days.get(1).getPoiList().remove(1));
        handler.savePlan(new JourneyNewArrangeHandler.PlanSaveSuccessCallback() {
            @Override
            public void planSaveSuccess(boolean success) {
                saves.add(success);
            }
        });
        idle();
        assertEquals(Collections.singletonList(true), saves);
        // The new editor's plan is read from the jourplan kind, the old editor's from pathplan,
        // each keyed by plan id.
        JsonNode saved = stored("jourplan", "2001").path("dayPlanList");
        assertEquals("c3", saved.get(0).path("poiList").get(0).path("cardId").asText());
        assertEquals("西湖国宾馆", saved.get(0).path("poiList").get(0).path("cardName").asText());
        assertEquals(1, saved.get(1).path("poiList").size());
        assertEquals("外滩", saved.get(2).path("poiList").get(0).path("cardName").asText());
        // Day three's recommendDestTips text is still written by the save after a POI was added to
        // that day.
        assertEquals("这天还没有安排，去上海或杭州看看吧", saved.get(2).path("recommendDestTips").asText());
    }

    /** What the listener heard for the request once the answer came: "success", "system" or the error. */
    private static List<String> answers(IMTOPDataObject request) {
        final List<String> answers = new ArrayList<>();
        // The listener only appends to the list, so the order of its entries is the order of the
        // callbacks.
        RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo out, Object o) {
                answers.add("success");
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                // Records the response's toString, which the caller searches for the API name and
                // the error message.
                answers.add(response.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                answers.add("system");
            }
        }).startRequest();
        // Nothing is delivered during startRequest; the answer waits on the main looper until
        // idle() below.
        assertTrue(answers.isEmpty());
        idle();
        return answers;
    }

    /**
     * Builds a save request for the given plan id and day-plan JSON text; "[]" saves no days.
     */
    private static TripPlanSaveNet.TripPlanSaveNetRequest save(String id, String dayPlanJson) {
        TripPlanSaveNet.TripPlanSaveNetRequest request = new TripPlanSaveNet.TripPlanSaveNetRequest();
        request.setTripPlanId(id);
        request.setDayPlanJson(dayPlanJson);
        return request;
    }

    @Test
    public void unknownPlanReachesOnErrorAndTheEditorStaysEmpty() {
        // get(0) needs at least one callback to have fired, or it throws; the error text for plan
        // 404 names it as unknown.
        String error = answers(save("404", "[]")).get(0);
        // The received text is the assertion message, so a failure prints what the listener got.
        assertTrue(error, error.contains("mtop.alitrip.pathplan.update") && error.contains("unknown plan id 404"));

        Intent intent = new Intent().putExtra("plan_id", "404");
        JourneyNewArrangeActivity editor = Robolectric.buildActivity(JourneyNewArrangeActivity.class, intent).setup().get();
        idle();
        RecyclerView daysView = editor.findViewById(R.id.journey_day_plan_list_new);
        // A load that fails leaves the day list without any adapter.
        assertNull(daysView.getAdapter());
    }

}
