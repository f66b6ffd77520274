/*
 * Wraps the ad SDK singleton. initSdk sets it up with the user's access key, the app id and key,
 * the debug mode, a user profile and the ad network app id. isReady counts setup as done once both
 * a context and a user profile exist. initIfNeeded and updateUserProperty fall back to initSdk
 * when that state is missing, so callers can call them repeatedly, and getRenderer supplies the
 * renderer that draws a loaded ad.
 */
package com.wy.ttacg.ad;

import android.content.Context;

import com.android.base.application.AppInfo;
import com.android.base.application.BaseApp;
import com.android.base.device.DeviceInfo;
import com.android.base.helper.Logger;
import com.android.base.helper.ToastUtil;
import com.android.base.net.NetConfig;
import com.android.base.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.LocationHelper;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.ad.render.AdRenderer;
import com.wy.ttacg.ad.render.TemplateAdRenderer;
import com.wy.ttacg.remote.model.VmConf;

public class AdHelper {
    /**
     * Used by initSdk only when the remote config's csjAppid is empty.
     */
    public static String defaultAppId = "YOUR_CSJ_APP_ID";

    /**
     * true代表全局初始化成功
     */
    public static boolean isReady() {
        Context context = AdSdkManager.getInstance().getContext();
        UserProperty property = AdSdkManager.getInstance().getUserProperty();
        // The user profile is stored only near the end of initSdk, so a first setup that throws
        // before that point leaves this false and lets initIfNeeded try again.
        return context != null && property != null;
    }

    /**
     * 目前一律使用模板广告渲染类 TemplateAdRenderer
     */
    private static AdRenderer createRenderer(int adType) {
        // adType is ignored, so every call returns a new TemplateAdRenderer whatever the type.
        return new TemplateAdRenderer();
    }

    /**
     * 初始化SDK
     */
    public static void initIfNeeded() {
        // While the SDK isn't ready, each call re-runs initSdk, which does nothing at all in
        // normal-UI mode.
        if (!isReady()) {
            initSdk();
        }
    }

    public static AdRenderer getRenderer(int adType) {
        AdRenderer renderer = createRenderer(adType);
        if (renderer == null) {
            ToastUtil.show("配置错误!");
            Logger.log("广告配置错误，adType 匹配不上！！！");
        }
        return renderer;
    }

    public static void initSdk() {
        try {
            if (StartupPolicy.isNormalUi()) return;

            AdSdkManager.getInstance().init(BaseApp.instance(),
                    App.user().getAccessKey(),
                    AppInfo.getInstance().getAppId(),
                    AppInfo.getInstance().getAppKey());
            // Debug mode is on for any environment but "production"; for example, "test" turns it
            // on.
            boolean debug = !StringUtils.contentEquals(NetConfig.getEnv(), "production");
            AdSdkManager.getInstance().setDebugMode(debug);

            // An empty user id becomes 0. Any other id is parsed as a long, and a non-numeric id
            // throws NumberFormatException into the catch below, so the profile is never stored.
            UserProperty.Builder builder = new UserProperty.Builder()
                    .setAppid(AppInfo.getInstance().getAppId() + "")
                    .setUserid(StringUtils.isNotEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0)
                    .setActiveChannel(DeviceInfo.channel)
                    .setAnonymous(App.isAnonymous())
                    .setFilterRegion(false)
                    .setVestPackge("com.wy.ttacg")
                    .setProduct(AppInfo.getInstance().getProduct())
                    .setLocation(new Double[]{LocationHelper.getLatitude(), LocationHelper.getLongitude()});
            AdSdkManager.getInstance().setUserProperty(builder.build());
            AdLogger.enabled = false;

            String appId = StringUtils.isNotEmpty(VmConf.load().csjAppid) ? VmConf.load().csjAppid : defaultAppId;
            String appName = "天天爱猜歌";

            AdSdkManager.getInstance().initTTAd(appId, appName);

        } catch (Exception e) {
            e.printStackTrace();
            // Failures are printed and reported to Bugly as caught exceptions instead of being
            // rethrown, so the caller carries on without ads.
            CrashReport.postCatchedException(new RuntimeException("广告sdk初始化错误" + e));
        }

    }

    public static void updateUserProperty() {
        try {
            UserProperty property = AdSdkManager.getInstance().getUserProperty();
            // With no stored profile, the SDK is treated as never set up and a full initSdk runs
            // instead.
            if (property == null) {
                initSdk();
            } else {
                // Only the user id and the access key are refreshed; the rest of the profile built
                // in initSdk is reused.
                property.setUserid(StringUtils.isNotEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0);
                AdSdkManager.getInstance().setUserProperty(property);
                AdSdkManager.getInstance().setAccessKey(App.user().getAccessKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
