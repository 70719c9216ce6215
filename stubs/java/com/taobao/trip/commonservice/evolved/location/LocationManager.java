package com.taobao.trip.commonservice.evolved.location;

import android.content.Context;
import android.location.Location;

import com.taobao.trip.common.util.StaticContext;

/**
 * Stand-in for the host app's location service: the device's newest last known location from
 * Android, or null when there is none.
 */
public class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public LocationVO getLocation() {
        android.location.LocationManager manager = (android.location.LocationManager)
                StaticContext.application().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new LocationVO(best.getLatitude(), best.getLongitude());
    }
}
