/*
 * Matches package install and replace broadcasts against a static list of pending app ads. An ad
 * is registered with addApp. For each broadcast, onReceive picks an ad with findApp and checks or
 * fills in its package name. It then starts AppActivateService when hasAward is true, calls
 * onInstalled and removes the ad. Every receiver instance shares the one list.
 */
package com.wy.ad_sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.service.AppActivateService;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiverApps extends BroadcastReceiver {

    private static List<AppAd> pendingApps = new ArrayList<>();

    /**
     * Returns false without adding when contains already finds an equal entry.
     */
    public static boolean addApp(AppAd appAd) {
        if (!pendingApps.contains(appAd)) {
            return pendingApps.add(appAd);
        }
        return false;
    }

    /**
     * Searches in three passes: an exact package-name match, else the first ad flagged downloaded,
     * else the head of the list. It returns null only when the list is empty, so with one pending
     * ad that ad is always returned.
     */
    private AppAd findApp(String pkStr) {
        if (CollectionUtils.isEmpty(pendingApps)) {
            return null;
        }
        for (AppAd appAd : pendingApps) {
            if (StringUtils.isEqual(appAd.packageName(), pkStr)) {
                return appAd;
            }
        }
        for (AppAd appAd : pendingApps) {
            if (appAd.isDownloaded()) {
                return appAd;
            }
        }
        return pendingApps.get(0);
    }

    public static boolean removeApp(AppAd appAd) {
        return pendingApps.remove(appAd);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                String packageName = intent.getData().getSchemeSpecificPart();
                AppAd appAd = findApp(packageName);
                AdLogger.log("##== 安装成功 " + packageName);
                if (appAd != null) {
                    // A known package name that differs from the installed one means the broadcast
                    // is for another app, so the ad stays pending. An empty name or the
                    // get_no_package_name placeholder takes the installed name instead.
                    if (StringUtils.isNotEmpty(appAd.packageName()) && !StringUtils.isEqual(appAd.packageName(), "get_no_package_name")) {
                        if (!StringUtils.isEqual(appAd.packageName(), packageName)) {
                            break;
                        }
                        if (appAd.hasAward()) {
                            AppActivateService.start(appAd);
                        }
                    } else {
                        appAd.setPackageName(packageName);
                        if (appAd.hasAward()) {
                            AppActivateService.start(appAd);
                        }
                    }
                    // Reached only when the names matched or the name was just filled in.
                    appAd.onInstalled();
                    ReceiverApps.removeApp(appAd);
                }
                break;
        }
    }
}
