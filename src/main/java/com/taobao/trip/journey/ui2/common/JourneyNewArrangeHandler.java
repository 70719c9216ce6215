/*
 * Loads a trip plan and feeds it to five list adapters and a map, then lets the caller edit days
 * and post the result back. requestPlanDetail fetches the plan, and applyPlanData replaces null
 * parts with empty ones, fills every adapter with day 0 and then calls the caller back. selectDay
 * moves the POI adapter, the map and the city adapter to one day. removeDay deletes a day from the
 * list shared with the plan. savePlan rebuilds a compact day list from the plan and posts it. The
 * context must be an Activity, and setMapManager must be called before selectDay.
 */
package com.taobao.trip.journey.ui2.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui.net.RBBuilder;
import com.taobao.trip.journey.ui2.module.AddCardNewInfo;
import com.taobao.trip.journey.ui2.module.CityInfo;
import com.taobao.trip.journey.ui2.module.DayCityInfo;
import com.taobao.trip.journey.ui2.module.DayPlanNewList;
import com.taobao.trip.journey.ui2.module.DayPlanSaveList;
import com.taobao.trip.journey.ui2.module.JourneyNewAddCardAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewBottomDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewCityAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewPoiAdapter;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;
import com.taobao.trip.journey.ui2.module.TripPlanNewData;
import com.taobao.trip.journey.ui2.net.TripPlanNewDetailNet;
import com.taobao.trip.journey.ui2.net.TripPlanNewSaveNet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 行程编辑的数据操作类
 */
public class JourneyNewArrangeHandler {
    private Context context;
    private JourneyNewDayAdapter dayAdapter;
    private JourneyNewAddCardAdapter addCardAdapter;
    private JourneyNewBottomDayAdapter bottomDayAdapter;
    private JourneyNewPoiAdapter poiAdapter;
    private JourneyNewCityAdapter cityAdapter;

    /**
     * Written only by selectDay. collectCityIds uses it to put the shown day's cities first.
     */
    private int currentDayIndex = 0;
    /**
     * Empty until a plan loads. After that it is the same list object as the plan's day list, so
     * removals made through removeDay are seen by savePlan.
     */
    private ArrayList<DayPlanNewList> dayPlanList = new ArrayList<>();
    /**
     * Null until a plan loads. An empty list then stands in for a missing value.
     */
    private ArrayList<AddCardNewInfo> addCardTypes;
    private MapNewManager mapManager;
    private UIHelper uiHelper;

    /**
     * Null until a successful load. getPlanId reads it without a check.
     */
    private TripPlanNewData planData;


    /**
     * The context is cast to Activity, so any other Context type fails here. Each adapter is
     * created once and later refilled in place, so views can bind to them before data arrives.
     */
    public JourneyNewArrangeHandler(Context context) {
        this.context = context;
        uiHelper = new UIHelper((Activity) this.context);

        poiAdapter = new JourneyNewPoiAdapter();
        dayAdapter = new JourneyNewDayAdapter(this.context);
        addCardAdapter = new JourneyNewAddCardAdapter(this.context);
        bottomDayAdapter = new JourneyNewBottomDayAdapter(this.context);
        cityAdapter = new JourneyNewCityAdapter(this.context);
    }

    /**
     * 请求行程详情并刷新数据
     */
    public void requestPlanDetail(String planId, final AdapterDataCallback listener) {
        final TripPlanNewDetailNet.TripPlanNewDetailNetRequest request = new TripPlanNewDetailNet.TripPlanNewDetailNetRequest();
        request.setPlanId(planId);
        RBBuilder.create(request).listener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Both failure paths only log. The listener is never called for them, so a caller
                // waiting on onAdapterData gets no signal.
                TLog.v("JourneyNewArrangeHandler", "onSystemError i = " + i + "  MtopResponse" + mtopResponse.toString());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A null data payload is replaced by an empty plan in applyPlanData.
                if (baseOutDo instanceof TripPlanNewDetailNet.TripPlanNewDetailNetResponse) {
                    TripPlanNewDetailNet.TripPlanNewDetailNetResponse plandetail = (TripPlanNewDetailNet.TripPlanNewDetailNetResponse) baseOutDo;
                    TripPlanNewData planData = plandetail.getData();
                    // A response of any other type is ignored, and the listener is not called.
                    applyPlanData(planData, listener);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLog.v("JourneyNewArrangeHandler", "onError i = " + i + "  MtopResponse" + mtopResponse.toString());
            }
        }).method(MethodEnum.POST).request(TripPlanNewDetailNet.TripPlanNewDetailNetResponse.class);
    }

    /**
     * Order matters: null parts are normalized first so every adapter receives a non-null list.
     * Then days refresh their city names, and the listener is called last.
     */
    private void applyPlanData(TripPlanNewData planData, AdapterDataCallback listener) {
        this.planData = planData;
        if (this.planData == null) {
            this.planData = new TripPlanNewData();
        }

        dayPlanList = this.planData.getDayPlanList();
        if (dayPlanList == null) {
            dayPlanList = new ArrayList<>();
            // The new empty day list is written back into the plan so that dayPlanList and the
            // plan keep sharing one list.
            this.planData.setDayPlanList(dayPlanList);
        }

        addCardTypes = this.planData.getManuleAddCardTypes();
        if (addCardTypes == null) {
            // The empty list is not written back. Only this field is read later, by
            // getAddCardJumpUrl.
            addCardTypes = new ArrayList<>();
        }

        dayAdapter.setAdapterData(this.planData);
        // The POI and city adapters start on day 0. For a plan with no days they get fresh empty
        // lists.
        poiAdapter.setAdapterData(getPoiList(0));
        addCardAdapter.setAdapterData(addCardTypes);
        bottomDayAdapter.setAdapterData(dayPlanList);
        cityAdapter.setAdapterData(getCityInfos(0));
        for (DayPlanNewList data : dayPlanList) {
            data.updateCityName();
        }
        listener.onAdapterData();
    }

    /**
     * 设置选中日期
     */
    public void selectDay(int index) {
        // An out-of-range index changes nothing. A valid one updates the POI list, the map and the
        // city list together, so mapManager must already be set.
        if (dayPlanList != null && index < dayPlanList.size() && index >= 0) {
            currentDayIndex = index;
            List<PlayNewPoi> pois = getPoiList(index);
            poiAdapter.setData(pois);
            mapManager.setPois(pois);
            cityAdapter.setData(getCityInfos(index));
        }
    }

    /**
     * 移除某一天的数据
     */
    public boolean removeDay(int index) {
        if (dayPlanList != null && index < dayPlanList.size() && index >= 0) {
            // The last remaining day cannot be removed: a toast is shown and false is returned. An
            // out-of-range index returns false with no toast.
            if (dayPlanList.size() == 1) {
                UIHelper.toast(context, "至少保留一天的行程", Toast.LENGTH_LONG);
                return false;
            } else {
                dayPlanList.remove(index);
                // Both adapters are told about the removed position before a full refresh so their
                // removal animations refer to the right row.
                dayAdapter.notifyItemRemoved(index);
                bottomDayAdapter.notifyItemRemoved(index);
                dayAdapter.notifyChanged();
                bottomDayAdapter.notifyChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a loaded plan, because planData is null before the first successful load.
     */
    public String getPlanId() {
        return planData.getPlanId();
    }

    public JourneyNewPoiAdapter getPoiAdapter() {
        return poiAdapter;
    }

    public JourneyNewDayAdapter getDayAdapter() {
        return dayAdapter;
    }

    public JourneyNewAddCardAdapter getAddCardAdapter() {
        return addCardAdapter;
    }

    public JourneyNewBottomDayAdapter getBottomDayAdapter() {
        return bottomDayAdapter;
    }

    public JourneyNewCityAdapter getCityAdapter() {
        return cityAdapter;
    }

    /**
     * Returns the day's own POI list. For an out-of-range index or a null list it returns a fresh
     * empty list that is not stored, so adding to it does not change the plan.
     */
    public List<PlayNewPoi> getPoiList(int index) {
        List<PlayNewPoi> list = null;
        if (dayPlanList != null && index >= 0 && index < dayPlanList.size()) {
            list = dayPlanList.get(index).getPoiList();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Same rule as getPoiList: the day's own city list, or an unstored empty list.
     */
    public List<DayCityInfo> getCityInfos(int index) {
        List<DayCityInfo> list = null;
        if (dayPlanList != null && index >= 0 && index < dayPlanList.size()) {
            list = dayPlanList.get(index).getCityInfos();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Reads the plan-level city list rather than any single day's. Before a load it yields an
     * empty list.
     */
    public List<CityInfo> getAllCityInfos() {
        List<CityInfo> list = null;
        if (planData != null) {
            list = planData.getCityInfos();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns the jump URL of the first card type equal to type. It returns null when none matches
     * or before a plan loads.
     */
    public String getAddCardJumpUrl(JourneyType type) {
        if (addCardTypes != null) {
            for (AddCardNewInfo info : addCardTypes) {
                if (info.getType() == type) {
                    return info.getJumpUrl();
                }
            }
        }
        return null;
    }

    /**
     * @return id1,id2,id3...
     */
    public String collectCityIds() {
        StringBuilder sb = new StringBuilder();
        HashSet<String> cityids = new HashSet<>();
        List<PlayNewPoi> pois = getPoiList(currentDayIndex);
        for (PlayNewPoi poi : pois) {
            final String cityId = poi.getCityId();
            appendCityId(cityids, sb, cityId);
        }
        // Reads dayPlanList directly, so it is empty before a load and only plan-level cities are
        // added.
        for (int i = 0; i < dayPlanList.size(); i++) {
            if (i != currentDayIndex) {
                List<PlayNewPoi> datas = getPoiList(i);
                for (PlayNewPoi data : datas) {
                    final String cityId = data.getCityId();
                    appendCityId(cityids, sb, cityId);
                }
            }
        }
        List<CityInfo> cityInfos = getAllCityInfos();
        for (CityInfo info : cityInfos) {
            final String cityId = info.getCityId();
            appendCityId(cityids, sb, cityId);
        }
        return sb.toString();
    }

    /**
     * The set does two jobs: it removes duplicates, and while it is empty no comma is written, so
     * only ids after the first get a leading comma.
     */
    private void appendCityId(HashSet<String> cityids, StringBuilder sb, String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            if (!cityids.contains(cityId)) {
                if (!cityids.isEmpty()) {
                    sb.append(",");
                }
                sb.append(cityId);
                cityids.add(cityId);
            }
        }
    }

    public void setMapManager(MapNewManager mapManager) {
        this.mapManager = mapManager;
    }

    /**
     * With no plan loaded the save fails at once. After loading, dayPlanList is the plan's own day
     * list, so days removed by removeDay are left out. callback may be null.
     */
    public void savePlan(@Nullable final PlanSaveSuccessCallback callback) {
        if (planData != null) {
            final List<DayPlanNewList> currentDayPlanList = planData.getDayPlanList();
            ArrayList<DayPlanSaveList> postList = new ArrayList<>();
            int i = 0;
            // Iterates the plan's own day list, which is the same object removeDay edits.
            for (DayPlanNewList dayPlan : currentDayPlanList) {
                DayPlanSaveList post = new DayPlanSaveList();
                // Day ids are renumbered from 1 by position, not taken from the loaded data. With
                // three days and the middle one removed, the two remaining days are sent as "1"
                // and "2".
                post.setDayId(String.valueOf(++i));
                post.setCardList(new ArrayList<PlayNewPoi>());
                final List<PlayNewPoi> poiList = dayPlan.getPoiList();
                for (PlayNewPoi poi : poiList) {
                    // Each card is reduced to its id, type and city id, so no other POI field
                    // reaches the request.
                    PlayNewPoi jourPost = new PlayNewPoi();
                    jourPost.setCardId(poi.getCardId());
                    jourPost.setCardType(poi.getCardType());
                    jourPost.setCityId(poi.getCityId());
                    post.getCardList().add(jourPost);
                }
                postList.add(post);
            }
            // The reduced list is serialized to a JSON string with fastjson and sent as one
            // request field.
            String dayPlanJson = JSONObject.toJSONString(postList);
            TripPlanNewSaveNet.TripPlanSaveNetRequest request = new TripPlanNewSaveNet.TripPlanSaveNetRequest();
            request.setPlanId(planData.getPlanId());
            request.setDayPlanJson(dayPlanJson);
            // execute is used with no response class, and onSuccess does not read the body, so any
            // success callback reports true.
            RBBuilder.create(request).listener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.v("JourneyNewArrangeHandler", "onSystemError i = " + i + "  MtopResponse" + mtopResponse.toString());
                    if (callback != null) {
                        callback.planSaveSuccess(false);
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    TLog.v("JourneyNewArrangeHandler", "onSuccess");
                    if (callback != null) {
                        callback.planSaveSuccess(true);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.v("JourneyNewArrangeHandler", "onError i = " + i + "  MtopResponse" + mtopResponse.toString());
                    if (callback != null) {
                        callback.planSaveSuccess(false);
                    }
                }
            }).method(MethodEnum.POST).execute();
        } else if (callback != null) {
            callback.planSaveSuccess(false);
        }
    }

    /**
     * Receives true only from the network success path. It receives false from both error paths
     * and when no plan has been loaded.
     */
    public interface PlanSaveSuccessCallback {
        void planSaveSuccess(boolean success);
    }

    /**
     * Called once after applyPlanData has filled all adapters. It is never called when the detail
     * request fails.
     */
    public interface AdapterDataCallback {
        void onAdapterData();
    }
}
