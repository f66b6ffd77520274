package com.wy.ad_sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Identity extras sent with the reward and third-party ad requests.
 */
public class AppIdentity {
    /**
     * Token added to the reward and ad3rd requests when it is not empty. The host app sets it.
     */
    public static String miToken = "";

    /**
     * The host app's version code as a string, or "" when it cannot be read.
     */
    public static String getThirdAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
