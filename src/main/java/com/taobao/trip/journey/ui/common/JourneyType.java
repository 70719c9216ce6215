package com.taobao.trip.journey.ui.common;

/**
 * Constants have no explicit values, so ordinal order follows this declaration order.
 */
public enum JourneyType {
    HOTEL, //酒店
    SCENIC, //景点
    TICKET, //门票
    ENTRANCE, //门票入口
    RESTAURANT, //餐厅
    PLAY, //玩乐
    SHOPPING_MALL, //购物
    TRAIN, //火车
    FLIGHT, //飞机
    NOTE, //笔记
    NEW_DAY, //添加天
    CATEGORY_CREATE,
    MANUAL_ADD //手工添加
}
