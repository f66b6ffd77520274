/*
 * Requests one interstitial express ad through the shared ad-native provider, renders it, and
 * adapts it to the CAdBase contract so callers can show it with renderScreen. The constructor
 * starts the request at once. On load, the first ad becomes adEntity, gets its interaction and
 * download listeners, and is rendered, and only a successful render reports the ad as loaded.
 * Click, exposure and download events go both to hit and to the listeners held by the base class,
 * and the click flag decides whether an install is reported.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.provider.AdNativeProvider;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;

import java.util.List;

/**
 * desc  : 穿山甲插屏广告
 */

public class CAdDataTTInsert extends CAdBase<TTNativeExpressAd> {
    private Activity mActivity;
    private AdLoadCallback<CAdData> adCallBack;
    /**
     * Stops onAdLoad from being reported more than once if the express view renders again. It is
     * set only when a callback exists.
     */
    private boolean isLoad;
    private View adView;
    /**
     * True from the first active-download callback until the finish callback, so the start event
     * and its hit fire once per download.
     */
    private boolean isDownLoadStart;


    public CAdDataTTInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        source = "穿山甲插屏";

        // The request is issued from the constructor, so config and adCallBack must already be
        // assigned here. Results arrive later through the SDK callbacks.
        requestAd();
    }


    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {
                hit("click");
                if (eventListener != null) {
                    eventListener.onAdClick(view);
                }
                // Set after the hit and the listener call. onInstalled reports an install only
                // when this flag is true.
                isClick = true;

            }

            @Override
            public void onAdShow(View view, int type) {
                hit("exposure");
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is reported as a load failure, because the ad is only announced
                // as loaded after it renders.
                if (adCallBack != null) adCallBack.onAdFail(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adView = view;
                // The first successful render reports the load. Later renders only refresh adView.
                if (!isLoad) {
                    if (adCallBack != null) {
                        isLoad = true;
                        adCallBack.onAdLoad(CAdDataTTInsert.this);
                    }
                }
            }
        });
        // Download callbacks are attached only for ads whose interaction type is download, so
        // other ads stop here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The first progress callback of a download sends the download hit and the start
                // event. isDownLoadStart keeps them from repeating.
                if (!isDownLoadStart) {
                    hit("download", true);
                    isDownLoadStart = true;
                    if (downLoadListener != null) {
                        downLoadListener.onDownLoadStart(fileName, appName);
                    }
                }
                // Progress is forwarded on every active callback, the first one included.
                if (downLoadListener != null) downLoadListener.onDownloading(totalBytes, currBytes);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // A finish with no preceding active callback in this instance is ignored, so no
                // finish hit is sent for it.
                if (!isDownLoadStart) {
                    return;
                }
                // Stores the finish time in shared preferences under the same key
                // CAdDataTTInsertNew writes. It then clears the flag so a later download starts
                // fresh.
                PrefsHelper.getEditor().putLong("TT_CLICK_TIME", System.currentTimeMillis()).apply();
                isDownLoadStart = false;
                hit("download_finish");
                if (downLoadListener != null) {
                    downLoadListener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Installs are reported only when this instance saw a click, so installs with no
                // click send no hit.
                if (!isClick) return;
                hit("install_finished");
                if (downLoadListener != null) {
                    downLoadListener.onInstalled();
                }

            }
        });
    }

    private void requestAd() {
        // Asks for a single ad. The express width comes from config and the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        AdNativeProvider.getInstance()
                .withConfig(config)
                .getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) adCallBack.onAdFail(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is treated as a failure with a fixed message.
                if (ads == null || ads.size() == 0) {
                    if (adCallBack != null) adCallBack.onAdFail("tt cp no ad");
                    return;
                }
                adEntity = ads.get(0);
                bindAdListener(adEntity);
                // The caller's onAdLoad is not fired here. It fires from onRenderSuccess once
                // rendering completes.
                adEntity.render();
            }
        });
    }
    @Override
    public void destroy() {
        super.destroy();
        // adEntity stays null when no ad was loaded, hence the check before releasing it.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
    @Override
    public void registerClickView(Activity context, ViewGroup container, List clickViews, List creativeViews) {

    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getAdType() {
        // Types above 10000 drop their last digit: 10020 gives 1002, while 1002 and 10000 are
        // returned unchanged.
        return config.getAdType() > 10000 ? config.getAdType() / 10 : config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);

        // Shows the ad over the given activity. adEntity must already be loaded, or this call has
        // no ad to show.
        adEntity.showInteractionExpressAd(activity);
    }


    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getSource() {
        return null;
    }
}
