/*
 * An empty activity that inherits all of its behaviour from TripBaseActivity.
 */
package com.taobao.trip.journey.ui.map;

import com.taobao.trip.common.app.TripBaseActivity;

public class JourneyAMapActivity extends TripBaseActivity {
}
