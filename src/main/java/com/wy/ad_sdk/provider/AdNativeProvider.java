package com.wy.ad_sdk.provider;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataTTAdNative;
import com.wy.ad_sdk.model.CAdDataTTTemplate;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.model.video.CAdVideoTTDraw;
import com.wy.ad_sdk.model.video.CAdVideoTTReward;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

/**
 * Loads Pangle (穿山甲) ads through one TTAdNative and wraps each result in the library's ad type:
 * reward video, draw video, feed, express (template) and express draw ads.
 */
public class AdNativeProvider {

    private BaseAdRequestConfig config;

    private AdNativeProvider() {
    }

    private static final class Holder {
        private static final AdNativeProvider INSTANCE = new AdNativeProvider();
    }

    public static AdNativeProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The request the next getAdNative() call serves.
     */
    public AdNativeProvider withConfig(BaseAdRequestConfig config) {
        this.config = config;
        return this;
    }

    public TTAdNative getAdNative() {
        Context context = AdSdkManager.getInstance().getContext();
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    private static String failMessage(int code, String message) {
        return "code=" + code + ", msg=" + message;
    }

    public void loadRewardVideoAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        withConfig(config).getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail(failMessage(code, message));
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (callback != null) {
                    callback.onAdLoad(new CAdVideoTTReward(ad, config));
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /**
     * Draw video sized by the config (AdSdkManager writes the screen size into it).
     */
    public void loadVideoFeedAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())
                .build();
        withConfig(config).getAdNative().loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail(failMessage(code, message));
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (callback == null) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFail("ad list empty");
                    return;
                }
                callback.onAdLoad(new CAdVideoTTDraw(ads.get(0), config));
            }
        });
    }

    public void loadFeedAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        withConfig(config).getAdNative().loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail(failMessage(code, message));
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (callback == null) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFail("ad list empty");
                    return;
                }
                callback.onAdLoad(new CAdDataTTAdNative(ads.get(0), config));
            }
        });
    }

    /**
     * Express feed ad without a caller's activity: it is bound to the activity on top.
     */
    public void loadFeedTemplateAd(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        loadExpressAd(ActivityUtils.getTopActivity(), config, callback);
    }

    public void loadExpressAd(final Activity activity, final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        withConfig(config).getAdNative().loadNativeExpressAd(adSlot, expressListener(activity, config, callback));
    }

    public void loadDrawAd(final Activity activity, final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                .build();
        withConfig(config).getAdNative().loadExpressDrawFeedAd(adSlot, expressListener(activity, config, callback));
    }

    private static TTAdNative.NativeExpressAdListener expressListener(final Activity activity, final BaseAdRequestConfig config,
                                                                      final AdLoadCallback<CAdData> callback) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail(failMessage(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (callback == null) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFail("ad list empty");
                    return;
                }
                callback.onAdLoad(new CAdDataTTTemplate(activity, ads.get(0), config));
            }
        };
    }
}
