package com.wy.ttacg.common.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class BatteryHelper {

    /**
     * True when the app is exempt from battery optimisation (always true below Android 6).
     */
    public static boolean isOpen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager manager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
