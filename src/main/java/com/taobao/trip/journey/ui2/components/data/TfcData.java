/*
 * Card data for flight and train cards. convertFrom copies the shared card fields, including the
 * traffic dataMap, from a PlayNewPoi, and the overrides point it at TfcHolder and the traffic list
 * item layout.
 */
package com.taobao.trip.journey.ui2.components.data;

import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.components.base.BaseHolderData;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.holder.TfcHolder;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;

public class TfcData extends BaseHolderData {

    /**
     * The source must be non-null. businessName is never set here and stays null; dataMap may be
     * null, and TfcHolder handles that case.
     */
    public static TfcData convertFrom(PlayNewPoi data) {
        TfcData result = new TfcData();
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
        return TfcHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.journey_new_tfc_list_item;
    }
}
