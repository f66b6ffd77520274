package com.android.base.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread; it runs later, never on the caller's stack.
 */
public final class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
