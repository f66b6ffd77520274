/*
 * Counts started-but-not-stopped activities to tell when the whole app enters and leaves the
 * foreground. It passes each foreground span's start, end and length in milliseconds to
 * Analytics.trackAppUse; App registers one instance in onInit.
 */
package com.wy.ttacg.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.wy.ttacg.support.Analytics;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private boolean inForeground;
    private int activeCount;
    private long startTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The start time is taken only on entering the foreground, so moving between activities
        // (count 1, then 2, then 1) keeps the first timestamp.
        activeCount++;
        if (activeCount > 0 && !inForeground) {
            inForeground = true;
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        if (activeCount <= 0) {
            inForeground = false;
            long endTime = System.currentTimeMillis();
            String simpleName = activity.getClass().getSimpleName();
            // inForeground is already cleared, so a span ending on TTDelegateActivity is dropped
            // and the next start opens a new one.
            if (simpleName.equals(TTDelegateActivity.class.getSimpleName())) {
                return;
            }
            Analytics.trackAppUse(startTime, endTime, endTime - startTime);
        }
    }
}
