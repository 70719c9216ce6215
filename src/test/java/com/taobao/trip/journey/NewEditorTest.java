/*
 * Drives the new plan editor activity through Robolectric against sample plan "2001", a three-day
 * plan. Its first day holds two numbered cards around a note, its second a timed 杭州-上海 card and
 * 外滩, and its third nothing. Each test gets a fresh plan store in plans(), then start() builds the
 * activity with extras and lets the UI settle. The test then taps, drags, feeds activity results
 * or lifecycle steps, and reads back visible texts, adapter selections, map markers and polylines,
 * or the JSON written to the store under "jourplan" after leaving.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.journey.ui2.actor.JourneyFusionService;
import com.taobao.trip.journey.ui2.fragment.JourneyNewArrangeActivity;
import com.taobao.trip.journey.ui2.guide.GuideView;
import com.taobao.trip.journey.ui2.module.JourneyNewBottomDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewDayAdapter;
import com.taobao.trip.login.LoginManager;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.ZenvelixMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The new plan editor, run as the program joins it, against the sample plan "2001". */
@RunWith(RobolectricTestRunner.class)
public class NewEditorTest {

    /**
     * Kept so a test can drive later lifecycle steps on the same activity, such as pause, resume,
     * new intents and window focus.
     */
    private ActivityController<JourneyNewArrangeActivity> controller;
    private JourneyNewArrangeActivity activity;

    @Before
    public void plans() throws Exception {
        // Each test starts from an unchanged copy of the store, so days added or saved by one test
        // never show up in another.
        Plans.useFreshCopy();
    }

    /**
     * Extras come as key/value pairs after the default plan id. A later "plan_id" pair replaces
     * the default because putExtra overwrites the same key, and an odd count reads past the end of
     * the array and throws.
     */
    private void start(String... extras) {
        Intent intent = new Intent().putExtra("plan_id", "2001");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, so the activity is visible before Touch.settle()
        // runs and the test reads its views.
        controller = Robolectric.buildActivity(JourneyNewArrangeActivity.class, intent).setup();
        activity = controller.get();
        Touch.settle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private ZenvelixMap map() {
        return ((ZenvelixMapView) activity.findViewById(R.id.journey_new_arrange_mapview)).getMap();
    }

    private List<String> texts() {
        return Plans.visibleTexts(activity);
    }

    /** The positions that the adapter announces as inserted from now on. */
    private static List<Integer> insertsOf(RecyclerView.Adapter<?> adapter) {
        // Only the start position of each inserted range is kept, so one item added after three
        // reads as [3]. The observer stays registered for the adapter's lifetime, so only inserts
        // after this call are seen.
        final List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        return inserted;
    }

    @Test
    public void opensThePlan() {
        start();
        List<String> texts = texts();
        // Day headers show each date with its city names, and a day with no cards shows the empty
        // label in place of a city.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("05月01日", "杭州", "05月02日", "上海", "05月03日", "暂无日程")));
        // Numbering skips the note: the two sights get NO.1 and NO.2, while the 备忘 card between
        // them has no number.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("西湖", "NO.1", "备忘", "带好雨伞", "西湖国宾馆", "NO.2", "第3天")));
        // Two numbered cards give two markers joined by one polyline; the note adds neither.
        assertEquals(2, map().getMarkers().size());
        assertEquals(1, map().getPolylines().size());
        assertEquals(1, list(R.id.journey_hint_city).getAdapter().getItemCount());
    }

    @Test
    public void opensOnTheGivenDay() {
        // "currentDay" is a zero-based index, so "1" opens the second day.
        start("currentDay", "1");
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("杭州-上海", "05-02 08:30 - 05-02 09:40", "外滩", "NO.2")));
        assertEquals(1, map().getMarkers().size());
        // A day with a single marker draws no polyline.
        assertEquals(0, map().getPolylines().size());
    }

    @Test
    public void emptyDayShowsItsHint() {
        // Index 2 is the empty third day; its hint names the plan's cities as places to start.
        start("currentDay", "2");
        assertTrue(texts().contains("这天还没有安排，去上海或杭州看看吧"));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("上海", "杭州")));
    }

    @Test
    public void picksADayFromTheDayList() {
        start();
        RecyclerView days = list(R.id.journey_day_plan_list_new);
        // Tapping a day in the top list also moves the bottom bar's selection to the same index,
        // so both lists agree.
        Touch.tap(days, days.getChildAt(1));
        assertTrue(texts().toString(), texts().contains("外滩"));
        assertFalse(texts().contains("西湖国宾馆"));
        assertEquals(1, map().getMarkers().size());
        assertEquals(1, ((JourneyNewBottomDayAdapter) list(R.id.journey_fs_dayplan_recyview_new).getAdapter()).getSelectPos());
        Touch.tap(days, days.getChildAt(2));
        assertTrue(texts().toString(), texts().contains("这天还没有安排，去上海或杭州看看吧"));
        // On the empty day the city hint list lays out one child per plan city, two here, against
        // one item on a day with cards.
        assertEquals(2, list(R.id.journey_hint_city).getChildCount());
    }

    @Test
    public void emptyDayFromTheBottomBarToasts() {
        start();
        RecyclerView bar = list(R.id.journey_fs_dayplan_recyview_new);
        // Picking the empty day from the bottom bar still selects it in the top list, but it also
        // toasts that the day has no schedule.
        Touch.tap(bar, bar.getChildAt(2));
        assertEquals("该天暂无日程安排", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((JourneyNewDayAdapter) list(R.id.journey_day_plan_list_new).getAdapter()).getSelectPos());
    }

    @Test
    public void addsADay() {
        start();
        // The add button opens a popup attached to the window's decor view rather than the
        // activity content, so its views are found through getDecorView().
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_plan_popup_gridview);
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(texts().containsAll(Arrays.asList("景点", "酒店", "火车", "机票", "备忘")));
        List<Integer> inserted = insertsOf(list(R.id.journey_day_plan_list_new).getAdapter());
        activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
        Touch.settle();
        // The new day is inserted at position 3, after days 0 to 2. It becomes the selected day
        // and is labelled with the next date.
        assertEquals(Arrays.asList(3), inserted);
        assertTrue(texts().toString(), texts().contains("05月04日"));
        assertEquals(3, ((JourneyNewDayAdapter) list(R.id.journey_day_plan_list_new).getAdapter()).getSelectPos());
    }

    @Test
    public void addsACardFromAnAddPage() {
        start();
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_plan_popup_gridview);
        // Grid item 0 is the scenic entry. Picking it starts a page for result whose URL carries
        // the plan id, the selected day's date and the plan's city ids joined by commas.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri url = opened.getData();
        assertEquals("scenic", url.getQueryParameter("type"));
        assertEquals("2001", url.getQueryParameter("planId"));
        assertEquals("2026-05-01", url.getQueryParameter("timeStamp"));
        assertEquals("330100,310100", url.getQueryParameter("cityIds"));
        // The result comes back as JSON under "value", with the card fields nested in "rawdata".
        Intent result = new Intent().putExtra("value", "{\"rawdata\":{\"cardId\":\"c9\",\"cardName\":\"雷峰塔\",\"cardType\":\"SCENIC\",\"cityId\":\"330100\",\"cityName\":\"杭州\",\"latitude\":\"30.231\",\"longitude\":\"120.148\"}}");
        List<Integer> inserted = insertsOf(list(R.id.journey_poi_recycler_view_new).getAdapter());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, result);
        Touch.settle();
        // The scenic card is appended after the first day's three cards, at position 3, and takes
        // the next number NO.3 and a third marker.
        assertEquals(Arrays.asList(3), inserted);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("雷峰塔", "NO.3")));
        assertEquals(3, map().getMarkers().size());
    }

    @Test
    public void cardNumbersFollowTheCardsAfterARedrawnNote() {
        start();
        RecyclerView cards = list(R.id.journey_poi_recycler_view_new);
        // Child 1 is the note card, and tapping it opens its note editor for result.
        Touch.tap(cards, cards.getChildAt(1));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("value", "{\"rawdata\":{\"cardId\":\"c2\",\"cardName\":\"带伞\",\"cardType\":\"NOTE\"}}"));
        Touch.settle();
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        GridView grid = activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_plan_popup_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("value", "{\"rawdata\":{\"cardId\":\"c9\",\"cardName\":\"雷峰塔\",\"cardType\":\"SCENIC\",\"cityId\":\"330100\",\"cityName\":\"杭州\"}}"));
        Touch.settle();
        List<String> texts = texts();
        // After the note is redrawn from its edit result, a new scenic card still reads NO.3.
        // Numbering therefore counts only the non-note cards, not positions in the list.
        assertEquals("NO.3", texts.get(texts.indexOf("雷峰塔") + 1));
    }

    @Test
    public void stopsAddingDaysAtThirty() {
        start();
        // Starting from three days, 27 adds reach the limit of 30, and the 28th is refused with
        // the limit toast, leaving the count at 30.
        for (int i = 0; i < 28; i++) {
            activity.findViewById(R.id.journey_add_plan_new).performClick();
            Touch.settle();
            activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
            Touch.settle();
        }
        assertEquals(30, list(R.id.journey_day_plan_list_new).getAdapter().getItemCount());
        assertEquals("最多只能添加30天哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityHintOpensTheScenicPageForThatCity() {
        start("currentDay", "2");
        RecyclerView hints = list(R.id.journey_hint_city);
        // On the third day the hints list 上海 then 杭州, so child 1 is 杭州. Its id 330100 appears as
        // selectCityId along with that day's date.
        Touch.tap(hints, hints.getChildAt(1));
        Uri url = shadowOf(activity).getNextStartedActivityForResult().intent.getData();
        assertEquals("scenic", url.getQueryParameter("type"));
        assertEquals("330100", url.getQueryParameter("selectCityId"));
        assertEquals("2026-05-03", url.getQueryParameter("timeStamp"));
    }

    @Test
    public void noteOpensItsEditorAndComesBackChanged() {
        start();
        RecyclerView cards = list(R.id.journey_poi_recycler_view_new);
        Touch.tap(cards, cards.getChildAt(1));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("page://journey_add_note?planId=2001&timeStamp=2026-05-01&cardId=c2", opened.getData().toString());
        Intent result = new Intent().putExtra("value", "{\"rawdata\":{\"cardId\":\"c2\",\"cardName\":\"带好伞和外套\",\"cardType\":\"NOTE\"}}");
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, result);
        Touch.settle();
        assertTrue(texts().contains("带好伞和外套"));
        assertFalse(texts().contains("带好雨伞"));
        // Editing replaces the note in place: the card count stays at three rather than gaining a
        // card.
        assertEquals(3, cards.getAdapter().getItemCount());
    }

    @Test
    public void addsQueuedAndHandedBackCards() {
        start();
        // The bus card is sent while the activity is already running; the test then cycles the
        // lifecycle before checking for it.
        FusionBus bus = new FusionBus(activity.getApplicationContext());
        bus.registerService(JourneyFusionService.class);
        bus.sendMessage(new FusionMessage("journey", "edit_poi_update")
                .setParam("rawdata", "{\"cardId\":\"c8\",\"cardName\":\"河坊街\",\"cardType\":\"PLAY\",\"cityId\":\"330100\",\"cityName\":\"杭州\"}"));
        // Two pause/resume rounds still leave exactly one 河坊街 card, so a queued card must be added
        // once however many times the activity resumes.
        controller.pause().resume();
        Touch.settle();
        controller.pause().resume();
        Touch.settle();
        controller.pause();
        // A card handed back through a new intent carries its JSON directly under "rawdata". It
        // lands after the bus card and takes NO.4, for five cards in all.
        controller.newIntent(new Intent().putExtra("rawdata", "{\"cardId\":\"c7\",\"cardName\":\"断桥\",\"cardType\":\"SCENIC\"}"));
        controller.resume();
        Touch.settle();
        assertEquals(5, list(R.id.journey_poi_recycler_view_new).getAdapter().getItemCount());
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("河坊街", "NO.3", "断桥", "NO.4")));
    }

    @Test
    public void saveOfAPlanThatDidNotLoadFails() {
        // Plan "9999" is not in the store, so the activity opens with no plan loaded. After a day
        // is added, the save triggered by back fails.
        start("plan_id", "9999");
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
        activity.onBackPressed();
        Touch.settle();
        // Once the save has finished, the latest dialog is no longer showing, while the failure
        // prompt with its cancel and exit choices is.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts().containsAll(Arrays.asList("保存失败，是否继续回退", "取消", "退出")));
    }

    @Test
    public void backWithoutChangesFinishesOrGoesHome() {
        start();
        activity.onBackPressed();
        // With nothing changed, back finishes straight away.
        assertTrue(activity.isFinishing());

        // A second activity is built in the same test. With "toHome" set to "1", back opens the
        // journey home page with a refresh flag instead of finishing.
        start("toHome", "1");
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("page://journey_home", home.getDataString());
        assertEquals("1", home.getStringExtra("refresh"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithChangesSavesThenLeaves() throws Exception {
        File plans = Plans.useFreshCopy();
        start();
        // The first back press only closes the add popup, leaving the activity open with nothing
        // changed.
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.onBackPressed();
        Touch.settle();
        assertFalse(texts().contains("添加一天"));
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
        // With a day added, back shows a dialog while saving and finishes once the save completes.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Touch.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        // The store now holds four days for plan 2001: the three original ones plus the added day.
        assertEquals(4, new ObjectMapper().readTree(plans).path("jourplan").path("2001").path("dayPlanList").size());
    }

    @Test
    public void dayAddedToAPlanWithNoDaysIsSaved() throws Exception {
        File plans = Plans.useFreshCopy();
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode store = (ObjectNode) mapper.readTree(plans);
        ((ObjectNode) store.path("jourplan")).putObject("2002").put("planId", "2002");
        mapper.writeValue(plans, store);
        start("plan_id", "2002");
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
        activity.onBackPressed();
        Touch.settle();
        assertTrue(activity.isFinishing());
        assertEquals(1, mapper.readTree(plans).path("jourplan").path("2002").path("dayPlanList").size());
    }

    @Test
    public void failedSaveAsksBeforeLeaving() throws Exception {
        start();
        activity.findViewById(R.id.journey_add_plan_new).performClick();
        Touch.settle();
        activity.getWindow().getDecorView().findViewById(R.id.journey_new_add_card_item_add_plan).performClick();
        // Overwriting the store with an empty JSON object after the edit removes plan 2001, so the
        // save on back fails.
        Files.write(Plans.useFreshCopy().toPath(), "{}".getBytes());
        activity.onBackPressed();
        Touch.settle();
        assertTrue(texts().containsAll(Arrays.asList("保存失败，是否继续回退", "取消", "退出")));
        // A back press while the failure prompt is up closes the prompt without leaving.
        activity.onBackPressed();
        assertFalse(texts().contains("保存失败，是否继续回退"));
        activity.onBackPressed();
        Touch.settle();
        // Cancel keeps the activity open, and exit on the next attempt finishes it.
        Plans.clickText(activity, "取消");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Touch.settle();
        Plans.clickText(activity, "退出");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handleAndMapToggleTheFullScreenMap() {
        start();
        // Window focus is given before any translation check. The handle toggles the edit panel
        // between resting at 0 and slid down more than 100 pixels.
        controller.windowFocusChanged(true);
        Touch.settle();
        View panel = activity.findViewById(R.id.journey_new_edit_layout);
        View handle = activity.findViewById(R.id.journey_handle);
        View arrow = activity.findViewById(R.id.journey_handle_arrow);
        View add = activity.findViewById(R.id.journey_add_plan_new);
        assertEquals(0f, panel.getTranslationY(), 0.5f);
        // Opening the full-screen map turns the handle arrow by 180 degrees and hides the add
        // button; a map click restores all three.
        Touch.tap(handle, handle);
        assertTrue(panel.getTranslationY() > 100);
        assertEquals(180f, arrow.getRotation(), 0.1f);
        assertEquals(View.GONE, add.getVisibility());
        map().getOnMapClickListener().onMapClick(null);
        Touch.settle();
        assertEquals(0f, panel.getTranslationY(), 0.5f);
        assertEquals(0f, arrow.getRotation(), 0.1f);
        assertEquals(View.VISIBLE, add.getVisibility());
        // A drag from y 10 to 190 in six 30-pixel moves, 180 pixels down in all, opens the
        // full-screen map just as a tap does.
        Touch.send(handle, MotionEvent.ACTION_DOWN, 10, 10);
        for (int y = 40; y <= 190; y += 30) {
            Touch.send(handle, MotionEvent.ACTION_MOVE, 10, y);
        }
        Touch.send(handle, MotionEvent.ACTION_UP, 10, 190);
        Touch.settle();
        assertEquals(180f, arrow.getRotation(), 0.1f);
    }

    @Test
    public void previewOpensTheFullScreenMap() {
        // The "preview" action opens the editor with the full-screen map already shown.
        start("action", "preview");
        controller.windowFocusChanged(true);
        Touch.settle();
        assertTrue(activity.findViewById(R.id.journey_new_edit_layout).getTranslationY() > 100);
    }

    @Test
    public void guideWalksThroughItsStepsOnce() {
        // The guide steps are read from the "trip_config" preferences as a JSON array under
        // "Android", so they are stored through the application context before the activity
        // starts.
        SharedPreferences config = activity().getSharedPreferences("trip_config", Context.MODE_PRIVATE);
        config.edit().putString("trip_journey_edit_guide_config", "{\"Android\":[\"点这里添加\",\"长按拖动\",\"长按调整天\"]}").commit();
        start();
        assertTrue(texts().contains("点这里添加"));
        nextGuide();
        assertTrue(texts().contains("长按拖动"));
        // Only the second step shows the example card view; the third step hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.journey_edit_guide_poi_example).getVisibility());
        nextGuide();
        assertTrue(texts().contains("长按调整天"));
        assertEquals(View.GONE, activity.findViewById(R.id.journey_edit_guide_poi_example).getVisibility());
        nextGuide();
        assertFalse(texts().contains("长按调整天"));
        // A second activity shows no guide, so finishing the steps once is remembered.
        start();
        assertFalse(texts().contains("点这里添加"));
    }

    /**
     * Returns the application context, not the test's activity, so it works before start() has
     * built one.
     */
    private static Context activity() {
        return RuntimeEnvironment.getApplication();
    }

    private void nextGuide() {
        // Scans only the decor view's direct children and keeps the last GuideView found. If none
        // is attached, guide stays null and the click throws, failing the test.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        GuideView guide = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                guide = (GuideView) decor.getChildAt(i);
            }
        }
        guide.getButton().performClick();
        Touch.settle();
    }

    @Test
    public void asksForLoginThenLeavesIfStillLoggedOut() {
        // Starting while logged out ends logged in, so the activity leads through a login when
        // created. Once login is lost again, the next resume finishes it.
        LoginManager.getInstance().logout();
        start();
        assertTrue(LoginManager.getInstance().hasLogin());
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        LoginManager.getInstance().logout();
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refererShowsTheAddedDialog() {
        // A "referer" extra opens an added-successfully dialog. Choosing to return opens the
        // referer page and closes the dialog.
        start("referer", "page://destination?id=1");
        assertTrue(texts().containsAll(Arrays.asList("添加成功", "返回目的地", "留在行程")));
        Plans.clickText(activity, "返回目的地");
        assertEquals("page://destination?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(texts().contains("添加成功"));
    }

    private JourneyNewDayAdapter days() {
        return (JourneyNewDayAdapter) list(R.id.journey_day_plan_list_new).getAdapter();
    }

    @Test
    public void dragsCardsToReorderDeleteAndMove() {
        start();
        RecyclerView cards = list(R.id.journey_poi_recycler_view_new);
        // Dragging the first card onto the third puts the note first and the hotel before 西湖,
        // renumbering them NO.1 and NO.2. Marker order follows, so the first marker is now the
        // hotel's.
        Touch.drag(cards, cards.getChildAt(0), cards.getChildAt(2));
        List<String> texts = texts();
        assertEquals(Arrays.asList("带好雨伞", "西湖国宾馆", "NO.1", "西湖", "NO.2"), texts.subList(texts.indexOf("带好雨伞"), texts.indexOf("带好雨伞") + 5));
        assertEquals(30.248, map().getMarkers().get(0).getPosition().getLatitude(), 1e-6);

        // Child 1 is now the hotel; dropping it on the delete area removes both its card and its
        // marker.
        Touch.drag(cards, cards.getChildAt(1), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertFalse(texts().contains("西湖国宾馆"));
        assertEquals(1, map().getMarkers().size());

        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // Child 1 is now 西湖. Dropped on the third day, it joins that day, which then takes 杭州 as
        // its city name. The first day keeps only the note and so shows no markers.
        Touch.drag(cards, cards.getChildAt(1), dayList.getChildAt(2));
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("西湖", days().getDayPlanNewList().get(2).getPoiList().get(0).getCardName());
        assertEquals("杭州", days().getDayPlanNewList().get(2).getCityNames());
        assertEquals(0, map().getMarkers().size());
    }

    @Test
    public void dayEmptiedByAMoveShowsItsHint() {
        // The second day holds two cards, and moving child 0 to the third day twice empties it.
        // The selection stays on it, and its hint appears.
        start("currentDay", "1");
        RecyclerView cards = list(R.id.journey_poi_recycler_view_new);
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        Touch.drag(cards, cards.getChildAt(0), dayList.getChildAt(2));
        Touch.drag(cards, cards.getChildAt(0), dayList.getChildAt(2));
        assertEquals(1, days().getSelectPos());
        assertTrue(texts().toString(), texts().contains("去上海走走外滩吧"));
    }

    @Test
    public void dragsDaysToReorderAndDelete() {
        start();
        RecyclerView dayList = list(R.id.journey_day_plan_list_new);
        // Dragging the first day onto the second swaps them, and the selection follows the moved
        // day to index 1.
        Touch.drag(dayList, dayList.getChildAt(0), dayList.getChildAt(1));
        assertEquals("上海", days().getDayPlanNewList().get(0).getCityNames());
        assertEquals(1, days().getSelectPos());

        // Deleting a day asks first, and "是" confirms. Two days are left, with the 杭州 day still
        // selected.
        Touch.drag(dayList, dayList.getChildAt(2), activity.findViewById(R.id.journey_drag_delete_layout_new));
        assertTrue(texts().contains("真的要删除该天吗？"));
        Plans.clickText(activity, "是");
        assertEquals(2, days().getItemCount());
        assertEquals(1, days().getSelectPos());
        assertTrue(texts().contains("西湖"));
    }
}
