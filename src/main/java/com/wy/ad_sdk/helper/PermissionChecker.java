package com.wy.ad_sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.service.TopAppFetcherFactory;
import com.wy.ad_sdk.utils.StringUtils;

/**
 * The usage-access permission that the download tasks need to see which app is in front.
 */
public class PermissionChecker {

    /**
     * From Android 5 on the foreground app can only be read with usage access, so a task must
     * ask for it first while it is not granted.
     */
    public static boolean needsUsagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !ApkInstaller.canUseUsageStats();
    }

    /**
     * Opens the system's usage-access settings.
     */
    public static void requestPermission() {
        Context context = AdSdkManager.getInstance().getContext();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the foreground app can't be read at all on this device now, so whether a task
     * app was opened can't be checked.
     */
    public static boolean isBlocked() {
        try {
            return StringUtils.isEmpty(TopAppFetcherFactory.create().getTopPackageName());
        } catch (Throwable e) {
            return true;
        }
    }
}
