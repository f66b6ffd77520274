package com.android.base.application;

import android.app.Application;

import com.android.base.device.DeviceInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The Application base. onCreate makes this the instance, reads the device and app identifiers,
 * starts the crash reporter, then lets the app pick its server environment (initApiEnv) and set
 * itself up (onInit).
 */
public abstract class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeviceInfo.initAppVersion(this);
        DeviceInfo.initTelephonyInfo(this);
        DeviceInfo.initDeviceIds(this);
        DeviceInfo.inited = true;
        try {
            CrashReport.initCrashReport(getApplicationContext(), buglyAppId(), isDebug());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        initApiEnv();
        onInit();
    }

    public abstract boolean isDebug();

    public abstract String getApplicationId();

    /**
     * @return the crash reporter's app id
     */
    public abstract String buglyAppId();

    /**
     * Chooses the server environment; runs before {@link #onInit()}.
     */
    protected void initApiEnv() {
    }

    /**
     * The app's own setup, once the base is ready.
     */
    protected void onInit() {
    }

    /**
     * Forgets the signed-in user.
     */
    protected void clearUser() {
    }
}
