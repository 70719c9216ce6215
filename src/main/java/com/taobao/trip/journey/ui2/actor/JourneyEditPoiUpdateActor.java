/*
 * Queues each non-empty "rawdata" string from a fusion message in the "journey_edit_poi_update"
 * preferences file. Entries are stored under keys item_0, item_1 and so on, and "itemNum" holds
 * how many have been written.
 */
package com.taobao.trip.journey.ui2.actor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;

public class JourneyEditPoiUpdateActor extends FusionActor {
    private static final String TAG = JourneyEditPoiUpdateActor.class.getName();

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public boolean processFusionMessage(FusionMessage message) {
        if (null != message && null != message.getParam("rawdata")) {
            // toString is used, so a non-string rawdata value is stored as its string form.
            String rawdata = message.getParam("rawdata").toString();
            if (!TextUtils.isEmpty(rawdata)) {
                SharedPreferences update = SharedPreferencesUtils.getSharedPreferences(context, "journey_edit_poi_update");
                // A missing counter reads as 0, so the first entry becomes item_0.
                int count = update.getInt("itemNum", 0);
                // The entry and the incremented counter go in one edit. For example, with itemNum
                // 2 this writes item_2 and sets itemNum to 3.
                update.edit().putString("item_" + count, rawdata).putInt("itemNum", ++count).apply();
            }
        }
        return true;
    }


}
