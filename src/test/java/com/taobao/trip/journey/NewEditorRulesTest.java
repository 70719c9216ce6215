/*
 * Robolectric tests pinning the rules the new editor relies on. They cover how a day's city
 * heading is joined, how plan dates count from the start time, how traffic times are formatted,
 * how rows are numbered, which city id comes first, and which row the converter makes for each
 * card type. card() and day() build fixtures, and day() calls updateCityName so that getCityNames
 * returns a computed heading.
 */
package com.taobao.trip.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui2.common.JourneyNewArrangeHandler;
import com.taobao.trip.journey.ui2.common.MapNewManager;
import com.taobao.trip.journey.ui2.components.base.BaseHolderData;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.base.DataConverter;
import com.taobao.trip.journey.ui2.components.data.PoiData;
import com.taobao.trip.journey.ui2.components.data.RmkData;
import com.taobao.trip.journey.ui2.components.data.TfcData;
import com.taobao.trip.journey.ui2.module.DayPlanNewList;
import com.taobao.trip.journey.ui2.module.JourneyNewDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewPoiAdapter;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;
import com.taobao.trip.journey.ui2.module.TrafficData;
import com.taobao.trip.journey.ui2.module.TripPlanNewData;
import com.zenvelix.map.ZenvelixMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the new editor rests on. */
@RunWith(RobolectricTestRunner.class)
public class NewEditorRulesTest {

    private static PlayNewPoi card(JourneyType type, String cityId, String cityName) {
        PlayNewPoi poi = new PlayNewPoi();
        poi.setCardType(type);
        poi.setCityId(cityId);
        poi.setCityName(cityName);
        // The name encodes type and city, so a converter row can be matched back to its card.
        poi.setCardName(type + "@" + cityName);
        return poi;
    }

    private static DayPlanNewList day(PlayNewPoi... cards) {
        DayPlanNewList day = new DayPlanNewList();
        // Copied into an ArrayList because Arrays.asList is fixed-size.
        day.setPoiList(new ArrayList<>(Arrays.asList(cards)));
        day.updateCityName();
        return day;
    }

    @Test
    public void cityNamesJoinTypedCardsAndSkipDirectRepeats() {
        // Consecutive cards in one city collapse to a single name, but a later return repeats it:
        // 杭州, 杭州, 上海, 杭州 gives three names joined by "-".
        assertEquals("杭州-上海-杭州", day(card(JourneyType.SCENIC, "1", "杭州"), card(JourneyType.HOTEL, "1", "杭州"),
                card(JourneyType.FLIGHT, "2", "上海"), card(JourneyType.SCENIC, "1", "杭州")).getCityNames());
        // a card without a type or a city id does not count
        assertEquals("上海", day(card(null, "1", "杭州"), card(JourneyType.NOTE, "", "杭州"), card(JourneyType.PLAY, "2", "上海")).getCityNames());
        // With no qualifying card the heading is the placeholder text.
        assertEquals("暂无日程", day().getCityNames());
        assertEquals("暂无日程", day(card(null, "1", "杭州")).getCityNames());
        // qualifying cards without names leave it empty, not the placeholder
        assertEquals("", day(card(JourneyType.SCENIC, "1", "")).getCityNames());
    }

    @Test
    public void planDatesCountDaysFromTheStartTime() {
        TripPlanNewData plan = new TripPlanNewData();
        // Starting from 2016-02-28, day 1 is 02-29 because 2016 is a leap year, day 2 is 03-01,
        // and day -1 goes back to 02-27. Each method uses its own pattern.
        plan.setStartTime("2016-02-28 10:00:00");
        assertEquals("02月29日", plan.shortDate(1));
        assertEquals("2016-03-01", plan.simpleDate(2));
        assertEquals("2016年02月27日", plan.currentDate(-1));
        assertEquals("02月28日", plan.shortDate(0));
        // A null start time gives null instead of throwing.
        plan.setStartTime(null);
        assertNull(plan.shortDate(1));

        // Once the day adapter receives the plan, the first day's currentDay becomes the base, so
        // 06-30 plus one day gives 07-01.
        DayPlanNewList first = new DayPlanNewList();
        first.setCurrentDay("2026年06月30日");
        plan.setDayPlanList(new ArrayList<>(Arrays.asList(first, new DayPlanNewList())));
        new JourneyNewDayAdapter(RuntimeEnvironment.getApplication()).setAdapterData(plan);
        assertEquals("07月01日", plan.shortDate(1));

        DayPlanNewList day = new DayPlanNewList();
        day.setCurrentDay("2016年03月05日");
        // The Chinese-style date is parsed to midnight; text in any other format gives null.
        assertEquals("2016-03-05 00:00:00", day.standDay());
        day.setCurrentDay("5 March");
        assertNull(day.standDay());
    }

    @Test
    public void trafficTimesShowMonthDayAndTime() {
        TrafficData traffic = new TrafficData();
        // The departure shows month-day plus time. The arrival date does not parse, so only a
        // leading space stays before the arrival time.
        traffic.setDepDate("2016-03-05");
        traffic.setDepTime("08:30");
        traffic.setArrDate("soon");
        traffic.setArrTime("09:40");
        assertEquals("03-05 08:30", traffic.getDepDateTime());
        assertEquals(" 09:40", traffic.getArrDateTime());
        assertEquals("", new TrafficData().getDepCity());
    }

    @Test
    public void serialNumbersSkipNotes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JourneyNewPoiAdapter adapter = new JourneyNewPoiAdapter();
        // Notes get no serial; the other cards count up from NO.1 across POI and traffic rows
        // alike.
        adapter.setData(new ArrayList<>(Arrays.asList(card(JourneyType.NOTE, "1", "a"), card(JourneyType.SCENIC, "1", "b"),
                card(JourneyType.NOTE, "1", "c"), card(JourneyType.TRAIN, "1", "d"), card(JourneyType.HOTEL, "1", "e"))));
        FrameLayout parent = new FrameLayout(activity);
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Index 3 is the train card, whose traffic row keeps its serial under a different view
            // id.
            TextView serial = holder.itemView.findViewById(i == 3 ? R.id.journey_new_tfc_serial : R.id.journey_new_poi_serial);
            serials.add(serial == null ? "-" : serial.getText().toString());
        }
        assertEquals(Arrays.asList("-", "NO.1", "-", "NO.2", "NO.3"), serials);
    }

    @Test
    public void cityIdsStartWithTheSelectedDay() throws Exception {
        Plans.useFreshCopy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JourneyNewArrangeHandler handler = new JourneyNewArrangeHandler(activity);
        handler.setMapManager(new MapNewManager(activity, new ZenvelixMapView(activity, null)));
        handler.requestPlanDetail("2001", new JourneyNewArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
            }
        });
        // Idling the main looper lets the plan-detail callback run before the city ids are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The selected day's city comes first: day 0 gives 330100 first, day 1 puts 310100 first,
        // and an out-of-range day 7 leaves the last order as it was.
        assertEquals("330100,310100", handler.collectCityIds());
        handler.selectDay(1);
        assertEquals("310100,330100", handler.collectCityIds());
        handler.selectDay(7);
        assertEquals("310100,330100", handler.collectCityIds());
    }

    @Test
    public void converterPicksARowPerCardType() {
        DataConverter converter = new DataConverter();
        // Flight and train become traffic rows, category-create a POI row and the note a remark
        // row. A null type, NEW_DAY and MANUAL_ADD produce no row, leaving 4 items in input order.
        converter.addPois(Arrays.asList(card(JourneyType.FLIGHT, "1", "a"), card(JourneyType.TRAIN, "1", "a"),
                card(JourneyType.CATEGORY_CREATE, "1", "a"), card(JourneyType.NOTE, "1", "a"), card(null, "1", "a"),
                card(JourneyType.NEW_DAY, "1", "a"), card(JourneyType.MANUAL_ADD, "1", "a")));
        List<BaseHolderData> items = converter.getItems();
        assertEquals(4, items.size());
        assertTrue(items.get(0) instanceof TfcData && items.get(1) instanceof TfcData);
        assertTrue(items.get(2) instanceof PoiData && items.get(3) instanceof RmkData);
        assertEquals("FLIGHT@a", items.get(0).cardName);

        // The list passed in stays at 4 items while the converter's own list grows to 5.
        List<BaseHolderData> given = new ArrayList<>(items);
        converter.resetAndAdd(given, card(JourneyType.SCENIC, "2", "b"));
        assertEquals(4, given.size());
        assertEquals(5, converter.getItems().size());
        // A null list is accepted: the converter restarts from empty, so the hotel card becomes
        // the first item, a plain PoiData.
        converter.resetAndAdd(null, card(JourneyType.HOTEL, "2", "b"));
        assertSame(PoiData.class, converter.getItems().get(0).getClass());
    }
}
