package com.taobao.trip.common.api;

/**
 * Stand-in for the host app's fusion service: a subclass names itself and its actors with
 * {@link com.taobao.trip.common.api.annotation.Service}; FusionBus routes by those names.
 */
public class FusionService {
}
