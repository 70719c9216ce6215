/*
 * Serializable base for one list card's data: it holds the card fields shared by every card kind,
 * and each subclass names the view holder class and the layout resource that display it.
 */
package com.taobao.trip.journey.ui2.components.base;

import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui2.module.TrafficData;

import java.io.Serializable;

public abstract class BaseHolderData implements Serializable {

    private static final long serialVersionUID = 3378212760008893782L;

    public String cardId;

    public String cardName;

    public JourneyType cardType;

    public String cityId;

    public String cityName;

    public JourneyType cardSource;

    public String imgUrl;

    public String latitude;

    public String longitude;

    public String businessName;

    public TrafficData dataMap;

    public abstract Class<? extends BaseViewHolder> holderClass();

    public abstract int layoutRes();

}
