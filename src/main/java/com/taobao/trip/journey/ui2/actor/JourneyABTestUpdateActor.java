/*
 * Handles an incoming fusion message. When the message carries a "type" parameter, it posts a
 * sticky JourneyFusionMessage on the default EventBus. Subscribers that register later still
 * receive the most recent such event.
 */
package com.taobao.trip.journey.ui2.actor;

import android.content.Context;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;

import de.greenrobot.event.EventBus;

public class JourneyABTestUpdateActor extends FusionActor {
    private static final String TAG = JourneyABTestUpdateActor.class.getName();

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public boolean processFusionMessage(FusionMessage message) {
        if (null != message && null != message.getParam("type")) {
            // Only the presence of "type" is checked. Its value is never read, and the posted
            // event carries no data.
            EventBus.getDefault().postSticky(new JourneyFusionMessage());
        }
        // Returns true in every case, even for a null message or one without "type".
        return true;
    }


}
