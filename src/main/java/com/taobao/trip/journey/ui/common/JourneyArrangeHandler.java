/*
 * Loads a trip plan from the server, builds a day-list adapter and a POI adapter for the first
 * day, and keeps a map in step with the chosen day. loadTripPlanDetail posts a request; on success
 * handleTripPlanData stores the plan, builds both adapters and fires AdapterDataCallback so the
 * caller can attach them. selectDay later swaps in another day's points. savePlan sends back only
 * day ids and POI ids as JSON. The adapters, lists and plan are shared state, so the getters
 * return null until a plan has been handled.
 */
package com.taobao.trip.journey.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.journey.ui.module.AddCardInfo;
import com.taobao.trip.journey.ui.module.DayPlanList;
import com.taobao.trip.journey.ui.module.JourneyDayAdapter;
import com.taobao.trip.journey.ui.module.JourneyPoiAdapter;
import com.taobao.trip.journey.ui.module.PlayPoi;
import com.taobao.trip.journey.ui.module.TripPlanData;
import com.taobao.trip.journey.ui.net.RBBuilder;
import com.taobao.trip.journey.ui.net.TripPlanDetailNet;
import com.taobao.trip.journey.ui.net.TripPlanSaveNet;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class JourneyArrangeHandler {

    private Context                    context;
    private UIHelper                   uiHelper;
    /**
     * Replaced by the loaded plan's own day list, so this field and dayAdapter work on the same
     * list instance.
     */
    private ArrayList<DayPlanList>     dayPlanList      = new ArrayList<>();
    private ArrayList<PlayPoi>         poiList          = new ArrayList<>();
    /**
     * Card types from the plan, plus one trailing entry of type "newday" appended on every load.
     */
    private ArrayList<AddCardInfo>     addCardInfos;
    private JourneyDayAdapter          dayAdapter;
    private JourneyPoiAdapter          poiAdapter;
    private MapManager                 mapManager;
    private TripPlanData               tripPlanData;

    /**
     * The context must be an Activity, because UIHelper is built from it with a cast that throws
     * otherwise.
     */
    public JourneyArrangeHandler(Context context) {
        this.context = context;
        uiHelper = new UIHelper((Activity) context);
    }

    /**
     * The callback is fired only on a successful response carrying a plan with at least one day;
     * both error paths only log, so the caller is never told of a failure.
     */
    public void loadTripPlanDetail(String tripPlanId, final AdapterDataCallback callback) {
        TripPlanDetailNet.TripPlanDetailNetRequest request = new TripPlanDetailNet.TripPlanDetailNetRequest();
        request.setTripPlanId(tripPlanId);

        RBBuilder.create(request).listener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                TLog.v("JourneyArrangeHandler", "onSystemError i = " + i + "  MtopResponse" + mtopResponse.toString());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A response of any other type is silently ignored.
                if (baseOutDo instanceof TripPlanDetailNet.TripPlanDetailNetResponse) {
                    TripPlanData tripPlanData = ((TripPlanDetailNet.TripPlanDetailNetResponse) baseOutDo).getData();
                    handleTripPlanData(tripPlanData,callback);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLog.v("JourneyArrangeHandler", "onError i = " + i + "  MtopResponse" + mtopResponse.toString());
            }
        }).method(MethodEnum.POST).request(TripPlanDetailNet.TripPlanDetailNetResponse.class);

    }

    /**
     * A null plan leaves every earlier field unchanged.
     */
    private void handleTripPlanData(TripPlanData tripPlanDO, AdapterDataCallback callback) {
        if (tripPlanDO != null) {
            this.tripPlanData = tripPlanDO;
            dayPlanList = tripPlanDO.getDayPlanList();
            addCardInfos = tripPlanDO.getManuleAddCardTypes();
            if (addCardInfos == null) {
                addCardInfos = new ArrayList<>();
            }

            AddCardInfo addNewDay = new AddCardInfo();
            addNewDay.setName("添加一天");
            addNewDay.setType("newday");
            addCardInfos.add(addNewDay);

            dayAdapter = new JourneyDayAdapter(context, dayPlanList);
            // With zero days, the day adapter is still built, but poiAdapter stays unset and the
            // callback is not fired.
            if (dayPlanList.size() > 0) {
                for (DayPlanList day : dayPlanList) {
                    day.updateCityName();
                }
                // The first day is shown by default, so its POI list becomes the shared poiList.
                poiList = dayPlanList.get(0).getPoiList();
                poiAdapter = new JourneyPoiAdapter(poiList);
                // The callback runs before the map update, so a MapManager set inside it still
                // receives the first day's points.
                callback.onAdapterData();
                // Without a map manager the points are only kept in the adapter; a manager set
                // later gets them only through selectDay.
                if (mapManager != null) {
                    mapManager.setPoiList(poiAdapter.getPlayPoiDatas());
                }
            }
        }
    }

    /**
     * Expects a loaded plan and a set map manager, since poiAdapter and mapManager are used
     * directly. With three days, selectDay(1) shows the second day's points, while selectDay(3)
     * does nothing; a day with a null POI list is also skipped.
     */
    public void selectDay(int index) {
        if (dayPlanList != null && index < dayPlanList.size()) {
            DayPlanList day = dayPlanList.get(index);
            if (day != null) {
                ArrayList<PlayPoi> pois = day.getPoiList();
                if (pois != null) {
                    poiAdapter.updatePoiList(pois);
                    poiAdapter.notifyDataSetChanged();
                    mapManager.setPoiList(pois);
                }
            }
        }
    }

    public ArrayList<AddCardInfo> getAddCardInfos() {
        return addCardInfos;
    }

    public JourneyPoiAdapter getPoiAdapter() {
        return poiAdapter;
    }

    public JourneyDayAdapter getDayAdapter() {
        return dayAdapter;
    }

    public void setMapManager(MapManager mapManager) {
        this.mapManager = mapManager;
    }

    /**
     * Does nothing before a plan has been loaded.
     */
    public void savePlan(@Nullable final PlanSaveSuccessCallback callback){
        if(tripPlanData!=null){

            // Builds a stripped copy: each day keeps only its dayId, and each POI keeps only its
            // poiId, in the same order. Two days holding 3 and 1 points give a JSON array of two
            // objects, with id lists of 3 and 1.
            TripPlanData data = new TripPlanData();
            data.setDayPlanList(new ArrayList<DayPlanList>());
            for (DayPlanList dayPlan : tripPlanData.getDayPlanList()) {
                DayPlanList perDayPlan = new DayPlanList();
                data.getDayPlanList().add(perDayPlan);
                perDayPlan.setDayId(dayPlan.getDayId());
                perDayPlan.setPoiList(new ArrayList<PlayPoi>());
                for (PlayPoi poiItem : dayPlan.getPoiList()) {
                    PlayPoi perPoi = new PlayPoi();
                    perPoi.setPoiId(poiItem.getPoiId());
                    perDayPlan.getPoiList().add(perPoi);
                }
            }
            String dayPlanJson = JSONObject.toJSONString(data.getDayPlanList());

            TripPlanSaveNet.TripPlanSaveNetRequest request = new TripPlanSaveNet.TripPlanSaveNetRequest();
            request.setTripPlanId(tripPlanData.getTripPlanId());
            request.setDayPlanJson(dayPlanJson);

            // The callback is optional, but a success or failure toast is shown in every outcome;
            // both error kinds report false.
            RBBuilder.create(request).listener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.v("JourneyArrangeHandler", "onSystemError i = " + i + "  MtopResponse" + mtopResponse.toString());
                    if(callback!=null)
                        callback.planSaveSuccess(false);
                    uiHelper.toast("保存失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    TLog.v("JourneyArrangeHandler", "onSuccess");
                    if(callback!=null)
                        callback.planSaveSuccess(true);
                    uiHelper.toast("保存成功", Toast.LENGTH_LONG);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.v("JourneyArrangeHandler", "onError i = " + i + "  MtopResponse" + mtopResponse.toString());
                    if(callback!=null)
                        callback.planSaveSuccess(false);
                    uiHelper.toast("保存失败", Toast.LENGTH_LONG);
                }
            }).method(MethodEnum.POST).execute();
        }
    }

    /**
     * Signals that getDayAdapter and getPoiAdapter now return ready adapters.
     */
    public interface AdapterDataCallback {

        void onAdapterData();
    }

    /**
     * Receives true on a successful save and false on either error path.
     */
    public interface PlanSaveSuccessCallback{
        void planSaveSuccess(boolean success);
    }
}
