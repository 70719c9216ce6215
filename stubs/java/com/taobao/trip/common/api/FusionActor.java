package com.taobao.trip.common.api;

import android.content.Context;

/**
 * Stand-in for the host app's fusion actor: handles the messages routed to it by FusionBus.
 */
public abstract class FusionActor {

    protected Context context;

    public void init(Context context) {
        this.context = context;
    }

    public abstract boolean processFusionMessage(FusionMessage message);
}
