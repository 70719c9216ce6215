package com.taobao.trip.journey.ui2.module;

import java.util.ArrayList;

/**
 * One day of the save payload: its 1-based id and its cards in order.
 */
public class DayPlanSaveList {

    private String dayId;
    private ArrayList<PlayNewPoi> cardList;

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public ArrayList<PlayNewPoi> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<PlayNewPoi> cardList) {
        this.cardList = cardList;
    }
}
