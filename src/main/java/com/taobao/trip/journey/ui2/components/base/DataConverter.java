/*
 * Builds the flat list of card data. Each PlayNewPoi is mapped by its card type to a traffic,
 * place or note data object and appended to one shared items list, which resetAndAdd replaces and
 * getItems exposes.
 */
package com.taobao.trip.journey.ui2.components.base;

import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui2.components.data.PoiData;
import com.taobao.trip.journey.ui2.components.data.RmkData;
import com.taobao.trip.journey.ui2.components.data.TfcData;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;

import java.util.ArrayList;
import java.util.List;

public class DataConverter {

    private List<BaseHolderData> items = new ArrayList<BaseHolderData>();

    /**
     * Copies datas into a fresh list so later appends never touch the caller's list, and null
     * gives an empty list. playNewPoi must be non-null, because addPoi reads it at once.
     */
    public void resetAndAdd(List<BaseHolderData> datas, PlayNewPoi playNewPoi) {
        if (datas == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(datas);
        }
        addPoi(playNewPoi);
    }

    /**
     * pois must be non-null; its elements are handled in order, one addPoi call each.
     */
    public void addPois(List<PlayNewPoi> pois) {
        for (PlayNewPoi poi : pois) {
            addPoi(poi);
        }
    }

    /**
     * Cards with a null type, or a type not listed below, are skipped without notice, so the list
     * can be shorter than the input.
     */
    public void addPoi(PlayNewPoi playNewPoi) {
        JourneyType type = playNewPoi.getCardType();
        if (type == null) {
            return;
        }
        switch (type) {
            case FLIGHT:
            case TRAIN:
                items.add(TfcData.convertFrom(playNewPoi));
                break;
            case HOTEL:
            case TICKET:
            case SHOPPING_MALL:
            case PLAY:
            case RESTAURANT:
            case SCENIC:
            case ENTRANCE:
            case CATEGORY_CREATE:
                items.add(PoiData.convertFrom(playNewPoi));
                break;
            case NOTE:
                items.add(RmkData.convertFrom(playNewPoi));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list, not a copy; a later resetAndAdd swaps in a new list and leaves this
     * one unchanged.
     */
    public List<BaseHolderData> getItems() {
        return items;
    }
}
