/*
 * Card data for place-like card types. convertFrom copies the shared card fields from a PlayNewPoi
 * one at a time, and the overrides point it at PoiHolder and the place list item layout.
 */
package com.taobao.trip.journey.ui2.components.data;

import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseHolderData;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.holder.PoiHolder;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;

public class PoiData extends BaseHolderData {

    /**
     * The source must be non-null. businessName is never set here and stays null, so nothing
     * downstream should rely on it for these cards.
     */
    public static PoiData convertFrom(PlayNewPoi data) {
        PoiData result = new PoiData();
        result.cardId = data.getCardId();
        result.cardName = data.getCardName();
        result.cardType = data.getCardType();
        result.cityId = data.getCityId();
        result.cityName = data.getCityName();
        result.cardSource = data.getCardSource();
        result.imgUrl = data.getImgUrl();
        result.latitude = data.getLatitude();
        result.longitude = data.getLongitude();
        result.dataMap = data.getDataMap();
        return result;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return PoiHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.journey_new_poi_list_item;
    }
}
