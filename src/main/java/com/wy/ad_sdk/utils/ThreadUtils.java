package com.wy.ad_sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on the library's background thread, one task after another.
     */
    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
