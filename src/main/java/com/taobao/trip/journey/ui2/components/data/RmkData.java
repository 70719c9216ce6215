/*
 * Card data for note cards. convertFrom copies the shared card fields from a PlayNewPoi one at a
 * time, and the overrides point it at RmkHolder and the note list item layout.
 */
package com.taobao.trip.journey.ui2.components.data;

import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseHolderData;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.holder.RmkHolder;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;

public class RmkData extends BaseHolderData {

    /**
     * The source must be non-null. businessName is never set here and stays null, so nothing
     * downstream should rely on it for these cards.
     */
    public static RmkData convertFrom(PlayNewPoi data) {
        RmkData result = new RmkData();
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
        return RmkHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.journey_new_rmk_list_item;
    }
}
