package com.android.base.helper;

import android.util.Log;

/**
 * A Runnable whose failure is logged instead of killing the thread it runs on.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable t) {
            Log.w("SafeRunnable", t);
        }
    }

    protected abstract void runSafely();
}
