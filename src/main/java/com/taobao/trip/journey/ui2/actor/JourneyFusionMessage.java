package com.taobao.trip.journey.ui2.actor;

/**
 * EventBus 粘性事件，通知行程数据有更新
 */
public class JourneyFusionMessage {
}
