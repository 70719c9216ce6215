/*
 * Serializable bean mapping the old detail response: a plan id, its day plans in order, and the
 * card types the add popup offers. The lists are stored and returned by reference, with no copy or
 * null check.
 */
package com.taobao.trip.journey.ui.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A plan as the old detail API returns it: its days and the card types that can be added.
 */
public class TripPlanData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tripPlanId;
    /**
     * Null until set, so callers must check before iterating.
     */
    private ArrayList<DayPlanList> dayPlanList;
    private ArrayList<AddCardInfo> manuleAddCardTypes;

    public String getTripPlanId() {
        return tripPlanId;
    }

    public void setTripPlanId(String tripPlanId) {
        this.tripPlanId = tripPlanId;
    }

    public ArrayList<DayPlanList> getDayPlanList() {
        return dayPlanList;
    }

    public void setDayPlanList(ArrayList<DayPlanList> dayPlanList) {
        this.dayPlanList = dayPlanList;
    }

    public ArrayList<AddCardInfo> getManuleAddCardTypes() {
        return manuleAddCardTypes;
    }

    public void setManuleAddCardTypes(ArrayList<AddCardInfo> manuleAddCardTypes) {
        this.manuleAddCardTypes = manuleAddCardTypes;
    }
}
