package com.wy.ad_sdk.service;

import android.os.Build;

import com.wy.ad_sdk.contract.TopAppFetcher;
import com.wy.ad_sdk.helper.ApkInstaller;

public class TopAppFetcherFactory {

    /**
     * Below API 21, running tasks are used; from 21 up, usage stats when allowed, otherwise
     * running processes.
     */
    public static TopAppFetcher create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new TaskTopAppFetcher();
        } else {
            // UsageStatsTopAppFetcher throws an Error when the service is missing, and catch
            // (Exception) does not stop it.
            if (ApkInstaller.canUseUsageStats()) {
                return new UsageStatsTopAppFetcher();
            } else {
                return new ProcessTopAppFetcher();
            }
        }
    }
}
