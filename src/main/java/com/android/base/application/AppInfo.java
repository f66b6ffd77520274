package com.android.base.application;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.base.device.DeviceInfo;
import com.android.base.utils.StringUtils;

/**
 * The app's identity towards its servers and the SDKs it uses: app and package ids, app key,
 * product name, WeChat and crash-reporter app ids, copyright holder. The values are the
 * application's manifest meta-data (APP_ID, PKG_ID, APP_KEY, PRODUCT, WECHAT_APP_ID, BUGLY_APP_ID,
 * COPYRIGHT_HOLDER), read once by {@link #initializer}; a missing entry reads as 0 or "".
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    /**
     * Reads the identity from the manifest; later calls do nothing.
     */
    public static final Initializer initializer = new Initializer();

    private int appId;
    private int pkgId;
    private String appKey = "";
    private String product = "";
    private String wechatAppId = "";
    private String buglyAppId = "";
    private String copyrightHolder = "";

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        initializer.init();
        return INSTANCE;
    }

    public int getAppId() {
        return appId;
    }

    public int getPkgId() {
        return pkgId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getProduct() {
        return product;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public String getCopyrightHolder() {
        return copyrightHolder;
    }

    /**
     * @return the id this device is known by: the device id, else the Android id, else the
     * generated unique id
     */
    public String getDeviceId() {
        if (StringUtils.isNotEmpty(DeviceInfo.deviceId)) {
            return DeviceInfo.deviceId;
        }
        if (StringUtils.isNotEmpty(DeviceInfo.androidId)) {
            return DeviceInfo.androidId;
        }
        return DeviceInfo.uniqueId;
    }

    public static class Initializer {
        private boolean done;

        public synchronized void init() {
            BaseApp app = BaseApp.instance();
            if (done || app == null) {
                return;
            }
            done = true;
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta == null) {
                    return;
                }
                INSTANCE.appId = meta.getInt("APP_ID", 0);
                INSTANCE.pkgId = meta.getInt("PKG_ID", 0);
                INSTANCE.appKey = text(meta, "APP_KEY");
                INSTANCE.product = text(meta, "PRODUCT");
                INSTANCE.wechatAppId = text(meta, "WECHAT_APP_ID");
                INSTANCE.buglyAppId = text(meta, "BUGLY_APP_ID");
                INSTANCE.copyrightHolder = text(meta, "COPYRIGHT_HOLDER");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        private static String text(Bundle meta, String key) {
            Object value = meta.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }
}
