package com.wy.ad_sdk.helper;

import android.util.Log;

/**
 * Log output of the ad library. Messages reach logcat only while enabled is true: the library
 * sets it from AdSdkManager.setDebugMode, the host app may switch it afterwards.
 */
public class AdLogger {

    private static final String TAG = "AdSdk";

    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
