/*
 * Loads one express banner ad and shows it inside a container given later. getAd runs from the
 * constructor and hands the first returned ad to adCallBack. renderTemplate then binds the
 * interaction and download listeners, and either reattaches an already rendered view or asks the
 * ad to render; onRenderSuccess places the view into the stored container. Dislike selection
 * empties that same container, and download progress is reported as hits and through
 * downLoadListener.
 */
package com.wy.ad_sdk.model.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.SelectListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;

import java.util.List;

public class CAdDataTTBanner extends CAdBase<TTNativeExpressAd> {
    /**
     * True between the first download progress callback and download finish, so the download hit
     * and the start event fire once per download.
     */
    private boolean isDownLoadStart;
    private AdLoadCallback adCallBack;
    private Activity activity;
    /**
     * Set by renderTemplate. onRenderSuccess and dislike selection both use it, so it must be set
     * before either runs.
     */
    private ViewGroup container;
    /**
     * Set once the ad has rendered, so a later renderTemplate reuses the existing view instead of
     * rendering again.
     */
    private boolean isRender;

    public CAdDataTTBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback adCallBack) {
        this.config = config;
        this.activity = activity;
        this.adCallBack = adCallBack;
        getAd();
    }

    /**
     * Replaces both listeners on each call; renderTemplate calls it every time it runs.
     */
    private void bindAdListener() {
        adEntity.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // getInteractionType returns null in this class, so this comparison and the others
                // like it pass false.
                hit("click", getInteractionType()== CAdData.InteractionType.DOWNLOAD);
                if (eventListener != null) {
                    eventListener.onAdClick(view);
                }
                // isClick gates the install hit in onInstalled.
                isClick = true;

            }

            @Override
            public void onAdShow(View view, int type) {
                hit("exposure",getInteractionType()==CAdData.InteractionType.DOWNLOAD);
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (eventListener != null) {
                    eventListener.onRenderFail();
                }
            }

            // Clears whatever the container holds before adding the rendered view.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                isRender = true;
                container.removeAllViews();
                container.addView(view);


            }
        });

        adEntity.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            // Every progress callback reaches onDownloading. Only the first since the last finish
            // sends the download hit, passed as true, and calls onDownLoadStart.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isDownLoadStart) {
                    hit("download",true);
                    isDownLoadStart = true;
                    if (downLoadListener != null) {
                        downLoadListener.onDownLoadStart(fileName, appName);
                    }
                }
                if (downLoadListener != null) {
                    downLoadListener.onDownloading(totalBytes, currBytes);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Only a started download counts. The flag is cleared so that a later download
                // reports its start again.
                if (isDownLoadStart) {
                    isDownLoadStart = false;
                    hit("download_finish",getInteractionType()== CAdData.InteractionType.DOWNLOAD);
                    if (downLoadListener != null) {
                        downLoadListener.onDownloadFinished();
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Install is reported only after an ad click on this instance.
                if (isClick) {
                    hit("install_finished",getInteractionType()==CAdData.InteractionType.DOWNLOAD);
                    if (downLoadListener != null) {
                        downLoadListener.onInstalled();
                    }
                }
            }
        });

    }

    /**
     * Uses the container from renderTemplate. A selection empties it and passes an empty string,
     * not the selected value, to dislikeListener.
     */
    private void bindDislike() {
        adEntity.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
                if (dislikeListener != null) {
                    dislikeListener.onSelected(position, "");
                }
            }

            @Override
            public void onCancel() {
                if (dislikeListener != null) {
                    dislikeListener.onCancel();
                }
            }
        });
    }


    @Override
    public int getMaterialType() {
        return 101;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public String getSource() {
        return null;
    }


    @Override
    public void registerClickView(Activity activity, ViewGroup mContainer, List<View> mNeedClickViewList, List<View> creativeViewList) {

    }

    /**
     * adEntity is set to null, so a later renderTemplate returns early.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
            adEntity = null;
        }
    }

    /**
     * Requests one ad sized by the config width and height. Both onError and an empty list fail
     * through adCallBack.
     */
    public void getAd() {
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                adCallBack.onAdFail("tt banner onError:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is reported to adCallBack as a failure.
                if (list == null || list.size() == 0) {
                    adCallBack.onAdFail("tt banner onNativeExpressAdLoad: empty list");
                    return;
                }
                adEntity = list.get(0);
                // The banner's slide interval is set to 30 000 ms.
                adEntity.setSlideIntervalTime(30 * 1000);
                adCallBack.onAdLoad(CAdDataTTBanner.this);


            }
        });
    }


    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void renderTemplate(ViewGroup viewGroup) {
        super.renderTemplate(viewGroup);
        if (adEntity == null) {
            return;
        }
        container = viewGroup;
        bindAdListener();
        // A rendered view may still be attached to an earlier parent. Android rejects adding a
        // view that already has one, so the old parent and the new container are both emptied
        // first.
        if (isRender) {
            ViewGroup parent = (ViewGroup) adEntity.getExpressAdView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            container.addView(adEntity.getExpressAdView());
        } else {
            // The view reaches the container later, in onRenderSuccess.
            adEntity.render();
        }
    }

    /**
     * Binding reads adEntity at call time, so it applies to the loaded ad only when called after
     * onNativeExpressAdLoad.
     */
    @Override
    public void setDislikeListener(SelectListener dislikeListener) {
        super.setDislikeListener(dislikeListener);
        bindDislike();
    }

}
