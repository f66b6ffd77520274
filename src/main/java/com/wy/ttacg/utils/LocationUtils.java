package com.wy.ttacg.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGpsEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
