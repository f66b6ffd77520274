package com.wy.ttacg.utils;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * True when the user allows this app's notifications.
     */
    public static boolean isEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
