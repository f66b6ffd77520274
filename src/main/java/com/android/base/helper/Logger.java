package com.android.base.helper;

import android.util.Log;

/**
 * Debug log, switched on and off by the app (App.setShowLog). Arguments are joined by spaces.
 */
public final class Logger {

    private static final String TAG = "base";
    private static boolean enabled;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(Object... args) {
        if (enabled) {
            Log.i(TAG, join(args));
        }
    }

    public static void d(String tag, Object... args) {
        if (enabled) {
            Log.d(tag, join(args));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    private static String join(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }
}
