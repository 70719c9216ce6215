package com.taobao.trip.common.app.track;

/**
 * Stand-in for the host app's tracking contract: a page tells its URL and spm prefix.
 */
public interface TrackUrlParams {

    String getCurrentUrl();

    String getSpmAB();
}
