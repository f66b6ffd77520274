package com.wy.ad_sdk.service;

import android.os.Build;

public class AndroidVersionCheck {
    /**
     * API 26 is Android 8.0, where startForegroundService becomes available.
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
