/*
 * Gates, loads and shows a rewarded video ad, then reports completion to the caller. A caller
 * builds a loader with create, may attach error, success and limit callbacks, then calls
 * requestVideo. requestVideo runs a chain of device and account checks and a cooldown before
 * loadVideo asks the SDK for the video. VideoLoadListener receives the loaded video and either
 * plays it directly, with RewardAdListener watching it, or hosts it in an AdFragment with
 * VideoCloseCallback. Both paths fire completeCallback and stamp the static lastVideoTime, which
 * every loader shares for the cooldown.
 */
package com.wy.ttacg.ad.loader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.helper.ConfigHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.permission.PermissionHelper;
import com.android.base.utils.Callback;
import com.android.base.utils.DataCallback;
import com.android.base.utils.StringUtils;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.cache.AdCacheManager;
import com.wy.ad_sdk.model.cache.FullVideoCache;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.controller.other.AdFragment;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.utils.LocationUtils;
import com.wy.ttacg.support.StartupPolicy;

import java.util.Random;

public class VideoAdLoader {

    /**
     * Epoch milliseconds of the last completion fired by any loader; it is zero until the first
     * one, which lets requestVideo skip the cooldown.
     */
    public static long lastVideoTime;
    private int posId;   // 指定广告位id
    BaseFragment fragment;
    private String adPage;  // 广告页面
    private int position;   // 广告位
    /**
     * Set to true when an end-of-video interstitial is requested in onVideoComplete.
     */
    boolean adShowing;
    /**
     * Receives the completion. It fires once the user has earned the reward, or at once on the
     * normal-UI path without any ad.
     */
    AdCompleteCallback completeCallback;
    DataCallback<String> errorCallback;
    DataCallback<CAdVideoData> successCallback;
    private Callback limitCallback;

    /**
     * Builds the SDK request from the fields set in create and starts the load on the fragment's
     * host activity. Results arrive asynchronously in a new VideoLoadListener bound to this
     * loader.
     */
    private VideoAdLoader loadVideo(ViewGroup adParent) {
        // 构造广告请求参数BaseAdRequestConfig
        BaseAdRequestConfig adRequestConfig = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)//设置是否获取金币配置
                .setAdPage(adPage)
                .setPosition(position)
                .build();
        SdkAdLoader.loadVideo(fragment.getHostActivity(), adRequestConfig, new VideoLoadListener(this));
        return this;
    }

    /**
     * setSuccessCallback sets a different callback, fired when the ad loads.
     */
    public static VideoAdLoader create(@NonNull BaseFragment fragment, String adPage, int position, AdCompleteCallback completeCallback, int posId) {
        VideoAdLoader loader = new VideoAdLoader();
        loader.fragment = fragment;
        loader.adPage = adPage;
        loader.position = position;
        loader.completeCallback = completeCallback;
        loader.posId = posId;
        return loader;
    }

    public VideoAdLoader setErrorCallback(DataCallback<String> errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    /**
     * Runs the gating checks in order and stops at the first failing one with a toast and no
     * callback; only the cooldown failure also calls limitCallback. Returns this in every case, so
     * the caller cannot tell from the result whether a load started.
     */
    public VideoAdLoader requestVideo() {
        // While the ad cache reports its first load, nothing else is checked.
        if (AdCacheManager.getInstance().isFirst()) {
            ToastUtil.show("广告加载中，请耐心等待");
            return this;
        }
        // Normal UI completes at once without playing an ad and still stamps lastVideoTime, while
        // the channel branch returns silently. Only the remaining case falls through to the checks
        // below.
        if (StartupPolicy.isNormalUi()) {
            completeCallback.onComplete();
            lastVideoTime = System.currentTimeMillis();
            return this;
        } else if (StartupPolicy.isCgdrChannel()) {
            return this;
        } else {
            int maxAdTimes = VmConf.load().maxAdTimes;
            // Blocks once the count reaches maxAdTimes, so at most maxAdTimes plays pass. The
            // count grows only for render type 1.
            if (Pref.getInt("videoCount", 0) >= maxAdTimes) {
                ToastUtil.show("今日视频已达上限，明天再来吧");
                return this;
            }
        }
        // Captured for the delayed runnables below, which open the system settings two seconds
        // after the toast.
        Activity hostActivity = fragment.getActivity();
        if (Pref.getBoolean("hasGrayApp", false)) {
            ToastUtil.show("检测到风险应用，禁止观看广告 Q" + VmConf.load().qq);
            return this;
        }
        if (!PermissionHelper.checkPermissions(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ToastUtil.show("请开启定位权限");
            return this;
        }
        if (!LocationUtils.isGpsEnabled(hostActivity)) {
            ToastUtil.show("请开启GPS信号");
            return this;
        }
        String endTimeH = ConfigHelper.getInstance().getString("grayEndTime_H");
        if (StringUtils.isNotEmpty(endTimeH)) {
            ToastUtil.show("广告过于频繁，休息一会，" + endTimeH + "后再来吧");
            return this;
        }
        // The default coordinates mean no location was ever saved, so the request is refused.
        String lbs = Pref.getString("lbs", "0.0,0.0");
        if (lbs.equals("0.0,0.0")) {
            ToastUtil.show("未获取到位置信息，请关闭应用重新打开");
            return this;
        }
        if (Pref.getBoolean("isGray", false)) {
            ToastUtil.show("用户异常,请联系客服处理 Q" + VmConf.load().qq);
            return this;
        }
        // When a gray end time is configured, the limit_click flag only chooses which message
        // shows; both cases refuse.
        String endTime = ConfigHelper.getInstance().getString("grayEndTime");
        if (StringUtils.isNotEmpty(endTime)) {
            if (Pref.getBoolean("limit_click", false)) {
                ToastUtil.show("请勿频繁点击广告内容，" + endTime + "后再来吧");
            } else {
                ToastUtil.show("用户异常，" + endTime + "后再来吧");
            }
            return this;
        }
        if (ConfigHelper.getInstance().getBoolean("adLimit")) {
            ToastUtil.show("今日广告次数已达上限，明天再来吧");
            return this;
        }
        if (!ActivityUtils.hasSimCard(hostActivity)) {
            ToastUtil.show("未检测到sim卡");
            return this;
        }
// 检测无障碍
        if (ActivityUtils.isAccessibilityEnabled(hostActivity)) {
            ToastUtil.show("请关闭无障碍功能(已下载服务)");
            // new Handler() binds to the calling thread's Looper, so requestVideo must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(intent);
                }
            }, 2000);
            return this;
        }
// 检测usb调试
        if (ActivityUtils.isUsbDebugEnabled(hostActivity)) {
            ToastUtil.show("请关闭USB调试");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.openDevelopmentSettings(hostActivity);
                }
            }, 2000);
            return this;
        }
        if (Pref.getBoolean("adProLimit", false)) {
            ToastUtil.show("广告行为异常，明天再来吧");
            return this;
        }
        AdHelper.initIfNeeded();
        long cur = System.currentTimeMillis();
        long diff = cur - lastVideoTime;
        // Cooldown example: with scanVideoLimit 30 and the last completion 12.5 s ago, diff is
        // 12500 ms, below 30000, so the load is refused. The toast then shows 30 - 12500/1000 = 30
        // - 12 = 18 seconds, because integer division rounds the wait up.
        if (lastVideoTime == 0 || diff > (VmConf.load().scanVideoLimit * 1000)) {
            ToastUtil.show("正在加载视频…");
            loadVideo(null);
        } else {
            ToastUtil.show("不能频繁观看视频，请于" + (VmConf.load().scanVideoLimit - (diff / 1000)) + "秒后重试");
            if (limitCallback != null) {
                limitCallback.invoke();
            }
        }
        return this;
    }

    public VideoAdLoader setLimitCallback(Callback limitCallback) {
        this.limitCallback = limitCallback;
        return this;
    }

    public VideoAdLoader setSuccessCallback(DataCallback<CAdVideoData> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    /**
     * Bridges the SDK load result back to its loader. rewarded records whether the current
     * render-type-1 play granted a reward and is read when the ad closes.
     */
    static class VideoLoadListener implements AdLoadCallback<CAdVideoData> {
        final VideoAdLoader loader;
        boolean rewarded;

        VideoLoadListener(VideoAdLoader loader) {
            this.loader = loader;
            this.rewarded = false;
        }

        @Override
        public void onAdLoad(CAdVideoData data) {
            // Starts the full-screen video cache load on the host activity before the loaded ad is
            // handled.
            FullVideoCache.getInstance().loadVideo(loader.fragment.getHostActivity());
            if (loader.successCallback != null) {
                loader.successCallback.back(data);
            }
            // Cleared before each show so that a reward from an earlier play cannot trigger
            // completion.
            rewarded = false;
            // Render type 1 plays directly and is the only path that raises videoCount, the value
            // requestVideo compares with maxAdTimes. Type 2 is shown inside an AdFragment whose
            // close callback completes without checking rewarded. Other types are neither shown
            // nor counted.
            if (data.getRenderType() == 1) {
                data.showAd(loader.fragment.getHostActivity());
                int countNum = Pref.getInt("videoCount", 0) + 1;
                Pref.edit().putInt("videoCount", countNum).apply();
                data.setRewardAdListener(new RewardAdListener(this, data));
            } else if (data.getRenderType() == 2) {
                AdFragment fragment = AdFragment.newInstance(data, new VideoCloseCallback(this));
                loader.fragment.addFragment(fragment);
            }
        }

        @Override
        public void onAdFail(String msg) {
            if (loader.errorCallback != null) {
                loader.errorCallback.back(msg);
            }
        }
    }

    /**
     * Watches a directly played video: onReward marks the reward, onVideoComplete may follow with
     * an interstitial, and onAdClose decides completion.
     */
    static class RewardAdListener implements RewardVideoListener {

        final VideoLoadListener loadListener;
        final CAdVideoData videoData;

        RewardAdListener(VideoLoadListener loadListener, CAdVideoData videoData) {
            this.loadListener = loadListener;
            this.videoData = videoData;
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownLoading(long curSize, long totalSize) {
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onInstalled() {
        }

        @Override
        public void onAdClick(View view) {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onReward() {
            loadListener.rewarded = true;
        }

        @Override
        public void onVideoComplete() {
            // 激励视频末插屏广告渲染
            if (AdConfigData.getInstance().getConfig() == null) {
                return;
            }
            // nextInt(100) yields 0 to 99, so videoEndShow acts as a percentage. With 30, the
            // interstitial is requested when the roll is 0 to 29, so 30 times in 100; 100 or more
            // always shows it and 0 or less never does.
            if (AdConfigData.getInstance().getConfig().videoEndShow > new Random().nextInt(100)) {
                // The interstitial renders over whichever activity is on top, not the loader's
                // fragment host; when there is none, it is skipped.
                final Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    return;
                }
                loadListener.loader.adShowing = true;
                // 构造广告请求参数BaseAdRequestConfig
                BaseAdRequestConfig adRequestConfig = new BaseAdRequestConfig.Builder()
                        .setRequestPosId(10004)
                        .setGoldPostion(false)//设置是否获取金币配置
                        .setAdPage("adPage")
                        .setAdWidth(310)
                        .setAdHeight(ViewInflater.px2dp(ViewInflater.screenHeight))
                        .setPosition(0).build();
                SdkAdLoader.loadAd(activity, adRequestConfig, new AdLoadCallback<CAdData>() {
                    @Override
                    public void onAdLoad(CAdData adData) {
                        adData.renderScreen(activity);
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }
                });
            }
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onAdClose() {
            // Completion needs both a callback and a granted reward, so closing before onReward
            // fires completes nothing and leaves the cooldown untouched. The eCPM is stored as an
            // int, which drops its fraction.
            if (loadListener.loader.completeCallback != null && loadListener.rewarded) {
                ObjectCache.getInstance().put("ad_num", (int) videoData.getEcpm());
                loadListener.loader.completeCallback.onComplete();
                lastVideoTime = System.currentTimeMillis();
            }
            // 统计低CPM视频次数
            if (videoData.getEcpm() <= 5) {
                int count = Pref.getInt("minCpmCount", 0) + 1;
                Pref.edit().putInt("minCpmCount", count).apply();
                if (count >= 10) {
                    Pref.edit().putString("limitReason", "激励视频价值低").apply();
                }
            }
        }
    }

    /**
     * Close hook for the AdFragment path. It forwards to the loader's completion and starts the
     * cooldown, with no reward check.
     */
    static class VideoCloseCallback extends AdCompleteCallback {

        final VideoLoadListener loadListener;

        VideoCloseCallback(VideoLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onComplete() {
            if (loadListener.loader.completeCallback != null) {
                loadListener.loader.completeCallback.onComplete();
                lastVideoTime = System.currentTimeMillis();
            }
        }
    }
}
