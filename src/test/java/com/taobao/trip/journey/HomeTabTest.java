/*
 * Robolectric tests that host the journey home fragment in a TripBaseActivity and check the URL
 * its embedded weex page loads, the global events it fires on lifecycle and new intents, and how
 * it reacts to bus messages. Each test builds the activity through start(), which must run before
 * url(), weex() or lastEvent(), because those read fragments looked up there. tearDown destroys
 * the controller left live and clears the environment property and sticky events, so no state
 * leaks into the next test.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.journey.ui.fragment.JourneyHomeWeexPageFragment;
import com.taobao.trip.journey.ui.fragment.JourneyWXRenderListenerImp;
import com.taobao.trip.journey.ui2.actor.JourneyFusionService;
import com.taobao.trip.weex.ui.TripWeexFragment;
import com.taobao.trip.weex.ui.WXAnalyzerDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The journey home tab in a TripBaseActivity, and the "journey" fusion service on the bus. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static final String RELEASE_HOME = "https://h5.m.portal.example/trip/rx-journey/home/";
    /**
     * Preference key whose JSON value can override the page URL, but only when it parses and holds
     * an originUrl field.
     */
    private static final String BUCKET = "server_side_other_journey_home_page_test";

    private ActivityController<TripBaseActivity> controller;
    private TripBaseActivity activity;
    private JourneyHomeWeexPageFragment tab;
    private FusionBus bus;

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        bus = new FusionBus(RuntimeEnvironment.getApplication());
        // The abtest_update and edit_poi_update messages sent below rely on the journey service
        // being registered on this fresh bus.
        bus.registerService(JourneyFusionService.class);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clearing the property returns later tests to the default environment, which the
        // release-prefix assertions rely on.
        System.clearProperty("trip.env");
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void start() {
        Intent intent = new Intent().putExtra(TripBaseActivity.EXTRA_FRAGMENT, JourneyHomeWeexPageFragment.class.getName());
        controller = Robolectric.buildActivity(TripBaseActivity.class, intent).setup();
        activity = controller.get();
        Touch.settle();
        tab = (JourneyHomeWeexPageFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.primary);
    }

    private TripWeexFragment weex() {
        // The weex page is a child found by its tag. An abtest message can replace it, so callers
        // fetch it again each time instead of caching it.
        return (TripWeexFragment) activity.getSupportFragmentManager().findFragmentByTag("journey_weex");
    }

    private String url() {
        return weex().getCurrentUrl();
    }

    private WeexPageFragment.GlobalEvent lastEvent() {
        List<WeexPageFragment.GlobalEvent> events = weex().getGlobalEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void showsTheJourneyPageUnderItsNavBar() {
        start();
        assertTrue(url(), url().startsWith(RELEASE_HOME));
        assertEquals(R.id.journey_layout_container, ((View) weex().getView().getParent()).getId());
        assertTrue(Plans.visibleTexts(activity).contains("行程"));
        ((View) Plans.visibleTextView(activity, "历史行程").getParent()).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("page://weex_view", history.getDataString());
        assertTrue(history.getStringExtra("url").startsWith("https://h5.m.portal.example/trip/wx-journey/history/"));
        ((View) Plans.visibleTextView(activity, "消息").getParent()).performClick();
        assertEquals("page://trip_message_center_home", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void urlFollowsTheEnvironmentAndTheBucket() {
        System.setProperty("trip.env", "PRECAST");
        start();
        assertTrue(url().startsWith("https://h5.wapa.portal.example/trip/rx-journey/home/"));
        controller.pause().stop().destroy();

        // A bucket JSON with originUrl replaces the environment URL exactly, not just its prefix.
        prefs("trip_abtest_bucket").edit().putString(BUCKET, "{\"originUrl\":\"https://ab.portal.example/journey\"}").commit();
        start();
        assertEquals("https://ab.portal.example/journey", url());
        controller.pause().stop().destroy();

        // The bucket entry from above is still stored, yet under DAILY it is ignored and the daily
        // host is used.
        System.setProperty("trip.env", "DAILY");
        start();
        assertTrue(url().startsWith("https://h5.waptest.portal.example/trip/rx-journey/home/"));
        controller.pause().stop().destroy();

        // Back in RELEASE, both unparsable JSON and JSON lacking originUrl fall back to the
        // release prefix instead of failing.
        System.setProperty("trip.env", "RELEASE");
        for (String ext : new String[]{"{not json", "{\"other\":1}"}) {
            prefs("trip_abtest_bucket").edit().putString(BUCKET, ext).commit();
            start();
            assertTrue(url().startsWith(RELEASE_HOME));
            controller.pause().stop().destroy();
        }
        // Putting null removes the entry, which also falls back to the release prefix.
        prefs("trip_abtest_bucket").edit().putString(BUCKET, null).commit();
        start();
        assertTrue(url().startsWith(RELEASE_HOME));
    }

    @Test
    public void pageEventsCarryTheIdsHandedBack() {
        start();
        // The first resume fires journeyappear with isShow "1" and an empty cardid when no id was
        // handed in.
        WeexPageFragment.GlobalEvent appear = lastEvent();
        assertEquals("journeyappear", appear.name);
        assertEquals("1", appear.params.get("isShow"));
        assertEquals("", appear.params.get("cardid"));

        controller.pause();
        // A new intent carrying ids fires journeyappear with the card id and then journeyaddback,
        // in that order, so the appear event is second to last.
        controller.newIntent(new Intent().putExtra("cardid", "c1").putExtra("orderid", "o1").putExtra("refresh", "1"));
        List<WeexPageFragment.GlobalEvent> events = weex().getGlobalEvents();
        assertEquals("journeyappear", events.get(events.size() - 2).name);
        assertEquals("c1", events.get(events.size() - 2).params.get("cardid"));
        assertEquals("journeyaddback", lastEvent().name);

        // The order id reaches only the next resume; a later resume sends it empty, so the id is
        // used once.
        controller.resume();
        assertEquals("o1", lastEvent().params.get("orderid"));
        controller.pause().resume();
        assertEquals("", lastEvent().params.get("orderid"));

        // The result's data URI is moved into the "onActivityResultData" string extra and removed
        // from the data field before the result reaches the weex page.
        Intent result = new Intent().setData(Uri.parse("page://picked?id=3"));
        tab.onActivityResult(5, Activity.RESULT_OK, result);
        assertNull(weex().getLastResult().getData());
        assertEquals("page://picked?id=3", weex().getLastResult().getStringExtra("onActivityResultData"));
    }

    @Test
    public void abTestMessageRebuildsThePage() {
        start();
        TripWeexFragment before = weex();
        // The new bucket value is written before the message is sent, because the page is rebuilt
        // from whatever the bucket holds when the message arrives.
        prefs("trip_abtest_bucket").edit().putString(BUCKET, "{\"originUrl\":\"https://ab.portal.example/v2\"}").commit();
        assertTrue(bus.sendMessage(new FusionMessage("journey", "abtest_update").setParam("type", "journey")));
        Touch.settle();
        assertNotSame(before, weex());
        assertEquals("https://ab.portal.example/v2", url());

    }

    @Test
    public void debuggableBuildsUseTheTestLinkAndTheAnalyzer() {
        // Marking the application debuggable turns on the test-link preference lookup.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SharedPreferences test = prefs("doraemon_testcase_journey");
        test.edit().putString("doraemon_testcase_journey_link_release", "https://test.portal.example/a").commit();
        start();
        assertEquals("https://test.portal.example/a", url());

        // With the refresh flag set, the next resume loads the new link and resets the flag to
        // false, so the flag acts once.
        test.edit().putString("doraemon_testcase_journey_link_release", "https://test.portal.example/b")
                .putBoolean("doraemon_testcase_journey_refresh", true).commit();
        controller.pause().resume();
        Touch.settle();
        assertEquals("https://test.portal.example/b", url());
        assertFalse(test.getBoolean("doraemon_testcase_journey_refresh", true));

        // The weex fragment's own listener returns the rendered view unchanged and keeps the
        // instance after a non-fatal exception. Only the fatal exception below, with true as the
        // second argument, drops the instance.
        WeexPageFragment.WXRenderListenerAdapter listener = weex().getRenderListener();
        View rendered = new View(activity);
        assertEquals(rendered, listener.onCreateView(weex().getWXSDKInstance(), rendered));
        listener.onException(weex().getWXSDKInstance(), false, "1", "minor");
        assertTrue(weex().getWXSDKInstance() != null);
        WXAnalyzerDelegate analyzer = new WXAnalyzerDelegate(activity);
        JourneyWXRenderListenerImp passing = new JourneyWXRenderListenerImp(analyzer, weex());
        passing.onRenderSuccess(weex().getWXSDKInstance(), 1, 1);
        assertEquals("onWeexRenderSuccess", analyzer.getLastCall());
        passing.onException(weex().getWXSDKInstance(), false, "1", "minor");
        assertEquals("onException 1 minor", analyzer.getLastCall());
        listener.onException(weex().getWXSDKInstance(), true, "2", "fatal");
        assertNull(weex().getWXSDKInstance());
    }

    @Test
    public void editPoiMessagesQueueCardsForTheEditor() {
        // Edit messages are queued in this preference file as item_N strings, with the count
        // stored under itemNum.
        SharedPreferences queue = prefs("journey_edit_poi_update");
        bus.sendMessage(new FusionMessage("journey", "edit_poi_update").setParam("rawdata", "{\"cardId\":\"a\"}"));
        // Empty and missing rawdata are skipped without using a slot, so the second valid card
        // lands at item_1.
        bus.sendMessage(new FusionMessage("journey", "edit_poi_update").setParam("rawdata", ""));
        bus.sendMessage(new FusionMessage("journey", "edit_poi_update"));
        bus.sendMessage(new FusionMessage("journey", "edit_poi_update").setParam("rawdata", "{\"cardId\":\"b\"}"));
        assertEquals(2, queue.getInt("itemNum", 0));
        assertEquals("{\"cardId\":\"a\"}", queue.getString("item_0", null));
        assertEquals("{\"cardId\":\"b\"}", queue.getString("item_1", null));
    }
}
