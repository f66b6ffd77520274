package com.wy.ttacg.controller;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.base.controller.BaseActivity;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.net.exception.ApiException;
import com.android.base.permission.PermissionHelper;
import com.android.base.utils.StringUtils;
import com.coohua.lib_tongdun.TongdunManager;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.api.AppApi;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.ad.SplashHotActivity;
import com.wy.ttacg.controller.splash.Splash;
import com.wy.ttacg.model.VmAdStateInfo;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmMj;
import com.wy.ttacg.remote.model.VmResultBoolean;
import com.wy.ttacg.remote.model.VmVersion;
import com.wy.ttacg.support.LocationHelper;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support_tech.oaid.MiitHelper;
import com.wy.ttacg.views.overlay.common.UserAgreementOverlay;
import com.wy.ttacg.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher and the host of every page. On the first launch the user agreement has to be
 * accepted (refusing closes the app). Then the splash page opens (it goes on to login or the main
 * screen), the basic permissions are asked for, and the app config, ad state, review switch and
 * version are fetched. With the permissions granted: the device's OAID, the location and the
 * installed apps. Coming back from the background after VmConf.hotTime seconds shows the hot-start
 * splash ad.
 */
public class MainActivity extends BaseActivity {

    private static final String KEY_AGREEMENT = "user_agreement_accepted";

    /**
     * False until the first MainActivity of the process: only that one is a cold start.
     */
    private static boolean launched;

    private long lastBackTime;

    private final Application.ActivityLifecycleCallbacks foregroundWatcher = new ForegroundWatcher();

    @Override
    public int layoutId() {
        return 0;
    }

    /**
     * The pages go into the content view (android.R.id.content), over this empty frame.
     */
    @Override
    public View createBindingView() {
        return new FrameLayout(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        final boolean coldStart = !launched;
        launched = true;
        getApplication().registerActivityLifecycleCallbacks(foregroundWatcher);

        if (Pref.getBoolean(KEY_AGREEMENT, false)) {
            start(coldStart);
        } else {
            UserAgreementOverlay.showUserAgreement(this, () -> {
                Pref.edit().putBoolean(KEY_AGREEMENT, true).apply();
                start(coldStart);
            }, this::finish);
        }
    }

    private void start(boolean coldStart) {
        fragmentStack.add(Splash.newInstance(coldStart), viewId());
        PermissionHelper.requestBasicPermissions(this);
        loadConfig();
        loadAdState();
        checkVersion();
    }

    /**
     * The basic permissions (phone, location, storage) are granted.
     */
    @Override
    public void afterPermissionGranted() {
        super.afterPermissionGranted();
        MiitHelper.getInstance().setListener(oaid -> {
            UserProperty property = AdSdkManager.getInstance().getUserProperty();
            if (property != null) {
                property.setOaid(oaid);
            }
        });
        MiitHelper.getInstance().init(getApplicationContext());
        TongdunManager.init(getApplicationContext());

        LocationHelper.getInstance().addListener((latitude, longitude, failed) -> {
            if (!failed) {
                uploadLocation(latitude, longitude);
            }
            return !failed;
        });
        LocationHelper.getInstance().start();

        checkInstalledApps();
    }

    /**
     * App config (VmConf) first; the review switch (app/open) after it, then the ad SDK is set up.
     */
    private void loadConfig() {
        EarningsApi.getInstance().getConfig().subscribe(new QuietObserver<VmConf>() {
            @Override
            public void onSuccess(VmConf conf) {
                conf.save();
                Pref.edit().putString("checkStr", conf.checkStr).apply();
                openApp();
            }

            @Override
            public void onRequestError(ApiException e) {
                openApp();
            }
        });
    }

    private void openApp() {
        AppApi.getInstance().openApp().subscribe(new QuietObserver<VmMj>() {
            @Override
            public void onSuccess(VmMj mj) {
                Pref.edit().putBoolean("ui_status", mj.isAndroidPass).apply();
                AdHelper.initIfNeeded();
            }
        });
    }

    /**
     * The server's ad limits, read by the ad loaders through ConfigHelper. A gray mark set here
     * stays set.
     */
    private void loadAdState() {
        EarningsApi.getInstance().getAdState().subscribe(new QuietObserver<VmAdStateInfo>() {
            @Override
            public void onSuccess(VmAdStateInfo state) {
                Pref.edit()
                        .putBoolean("adLimit", state.adLimit)
                        .putString("grayEndTime", state.grayEndTime)
                        .putString("grayEndTime_H", state.hourEndTime)
                        .putBoolean("isSetSecond", state.secondAdConfig)
                        .apply();
                if (state.isGray) {
                    Pref.edit().putBoolean("isGray", true).apply();
                }
            }
        });
    }

    private void checkVersion() {
        UserApi.getInstance().getVersionUpdate().subscribe(new QuietObserver<VmVersion>() {
            @Override
            public void onSuccess(VmVersion version) {
                if (!isFinishing()) {
                    version.checkUpdate(MainActivity.this);
                }
            }
        });
    }

    /**
     * The GPS position on every fix; the LBS position once a day.
     */
    private void uploadLocation(double latitude, double longitude) {
        UserApi.getInstance().uploadGpsLocation().subscribe(new QuietObserver<VmResultBoolean>() {
            @Override
            public void onSuccess(VmResultBoolean result) {
            }
        });
        final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (Pref.getInt("lbs_dayOfYear", -1) != today) {
            UserApi.getInstance().uploadLbsLocation(latitude, longitude).subscribe(new QuietObserver<VmResultBoolean>() {
                @Override
                public void onSuccess(VmResultBoolean result) {
                    if (result != null && result.result) {
                        Pref.edit().putInt("lbs_dayOfYear", today).apply();
                    }
                }
            });
        }
    }

    /**
     * Counts the installed (non-system) apps and marks a risk app from VmConf.grayAppConfig
     * (package names, separated by commas); the list is uploaded once a day.
     */
    private void checkInstalledApps() {
        List<PackageInfo> packages;
        try {
            packages = getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String grayConfig = VmConf.load().grayAppConfig;
        Set<String> grayApps = new HashSet<>();
        if (StringUtils.isNotEmpty(grayConfig)) {
            for (String name : Arrays.asList(grayConfig.split("[,;\\s]+"))) {
                if (StringUtils.isNotEmpty(name)) {
                    grayApps.add(name);
                }
            }
        }
        StringBuilder names = new StringBuilder();
        int count = 0;
        boolean hasGrayApp = false;
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(info.packageName);
            count++;
            hasGrayApp |= grayApps.contains(info.packageName);
        }
        Pref.edit().putInt("app_num", count).apply();
        if (hasGrayApp) {
            Pref.edit().putBoolean("hasGrayApp", true).apply();
        }

        final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (Pref.getInt("upload_apps_dayOfYear", -1) != today) {
            UserApi.getInstance().uploadInstalledApps(names.toString()).subscribe(new QuietObserver<VmResultBoolean>() {
                @Override
                public void onSuccess(VmResultBoolean result) {
                    Pref.edit().putInt("upload_apps_dayOfYear", today).apply();
                }
            });
        }
    }

    /**
     * Back on a root page: a second back within a second closes the app.
     */
    public void tryFinish() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 1000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.show("再按一次返回退出应用");
        }
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(foregroundWatcher);
        WXEntryActivity.removeAll();
        App.finish();
        super.onDestroy();
    }

    /**
     * A background request whose failure the user isn't told about.
     */
    private abstract static class QuietObserver<T> extends BaseObserver<T> {
        QuietObserver() {
            super(null);
        }

        @Override
        public void onRequestError(ApiException e) {
            logError(e);
        }
    }

    /**
     * Counts the app's started activities: the app goes to the background when the count falls
     * to 0, and comes back when it rises from 0.
     */
    private class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
        private int startedCount;
        private long backgroundAt;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0 && backgroundAt > 0) {
                long away = System.currentTimeMillis() - backgroundAt;
                backgroundAt = 0;
                if (away >= VmConf.load().hotTime * 1000L && StartupPolicy.isStartAllowed()
                        && !(activity instanceof SplashHotActivity)) {
                    SplashHotActivity.invoke(MainActivity.this);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedCount <= 0) {
                startedCount = 0;
                backgroundAt = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
