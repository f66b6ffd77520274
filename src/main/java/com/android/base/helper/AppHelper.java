package com.android.base.helper;

import android.content.pm.PackageManager;

import com.android.base.application.BaseApp;

/**
 * Installed apps (WeChat, QQ or any package) and decoding a local image.
 */
public final class AppHelper {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    private AppHelper() {
    }

    public static boolean isInstalled(String packageName) {
        try {
            BaseApp.instance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled() {
        return isInstalled(WECHAT);
    }

    public static boolean isQqInstalled() {
        return isInstalled(QQ);
    }
}
