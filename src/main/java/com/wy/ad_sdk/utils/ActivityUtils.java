package com.wy.ad_sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wy.ad_sdk.model.task.ApkInfo;
import com.wy.ad_sdk.service.TopAppFetcherFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Activity, package and device-state helpers.
 */
public class ActivityUtils {

    /**
     * The resumed activity of this process, read from the ActivityThread's activity records. When
     * none is resumed, the last record found is returned; null when none can be read.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            if (activityThread == null) {
                return null;
            }
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            Activity last = null;
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                last = activity;
            }
            return last;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The package of the app in the foreground, as the best available fetcher reports it.
     */
    public static String getTopPackage() {
        try {
            return TopAppFetcherFactory.create().getTopPackageName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Name and icon of an apk file that is not installed; null when the file cannot be parsed.
     */
    public static ApkInfo getApkInfo(String path, Activity activity) {
        if (StringUtils.isEmpty(path) || activity == null) {
            return null;
        }
        PackageManager pm = activity.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // Without these two the resources of an uninstalled apk cannot be loaded.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.appName = pm.getApplicationLabel(appInfo).toString();
        apkInfo.appIcon = appInfo.loadIcon(pm);
        return apkInfo;
    }

    /**
     * Icon of an installed app; null when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Label of an installed app; null when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when a SIM card is present and ready.
     */
    public static boolean hasSimCard(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * True when any accessibility service is switched on.
     */
    public static boolean isAccessibilityEnabled(Activity activity) {
        try {
            return Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * True when USB debugging (adb) is switched on.
     */
    public static boolean isUsbDebugEnabled(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Opens the developer options; falls back to the main settings page.
     */
    public static void openDevelopmentSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
