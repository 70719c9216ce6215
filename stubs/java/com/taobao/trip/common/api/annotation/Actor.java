package com.taobao.trip.common.api.annotation;

import com.taobao.trip.common.api.FusionActor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the host app's actor annotation: an actor class and the name messages use.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Actor {

    Class<? extends FusionActor> value();

    String name();
}
