/*
 * Wraps an express ad that was loaded elsewhere and passed to the constructor, and adds rendering,
 * dislike and download handling on top of CAdBase. On the first renderTemplate call it binds the
 * interaction listener and asks the ad to render. onRenderSuccess then sets isRender and puts the
 * view into the container that renderTemplate saved. Later renderTemplate calls skip rendering and
 * move the already rendered view into the new container. Download callbacks go to hit and the
 * download listener, and isDownLoadStart pairs each reported start with one reported finish.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wy.ad_sdk.callback.SelectListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

public class CAdDataTTTemplate extends CAdBase<TTNativeExpressAd> {
    private Activity activity;
    /**
     * This flag is set at the first progress callback of a download and cleared when that download
     * finishes.
     */
    private boolean isDownLoadStart;
    /**
     * This flag becomes true only in onRenderSuccess. After that, renderTemplate reuses the
     * rendered view instead of rendering again.
     */
    private boolean isRender;
    /**
     * Holds the container from the latest renderTemplate call. onRenderSuccess and the dislike
     * callback both use it.
     */
    private ViewGroup container;


    public CAdDataTTTemplate(Activity activity, TTNativeExpressAd templateAd, BaseAdRequestConfig config) {
        super(templateAd);
        this.config = config;
        this.activity = activity;
        // The source label is fixed at construction.
        source = "穿山甲模版";
    }

    @Override
    public int getMaterialType() {
        // Maps the image mode to a material type: 3 gives 201, 4 gives 301, 5 gives 10001, and any
        // other mode gives 101.
        int imageMode = adEntity.getImageMode();
        switch (imageMode) {
            case 3:
                return 201;
            case 4:
                return 301;
            case 5:
                return 10001;
            default:
                return 101;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
            // With adEntity set to null, any later renderTemplate call returns early.
            adEntity = null;
        }
    }

    @Override
    public void renderTemplate(ViewGroup express) {
        super.renderTemplate(express);
        if (adEntity == null) {
            return;
        }
        this.container = express;
        // The listener is bound again on every call. Its callbacks read the container field, so
        // they always act on the latest container.
        bindAdListener();
        if (isRender) {
            // A view can have only one parent, so the rendered view is detached from its old
            // container before it is added to the new one.
            ViewGroup parent = (ViewGroup) adEntity.getExpressAdView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (express.getChildCount() > 0)
                express.removeAllViews();
            container.addView(adEntity.getExpressAdView());
        } else {
            // The rendered view is added to the container in onRenderSuccess, not here.
            adEntity.render();
        }
    }


    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> nonClickViews, List<View> clickViews) {

    }

    @Override
    public int getAdType() {
        return 1014;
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
    public List<String> getImageUrls() {
        return null;
    }


    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public InteractionType getInteractionType() {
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
    public void setDislikeListener(SelectListener dislikeListener) {
        super.setDislikeListener(dislikeListener);
        // super runs first so the stored dislikeListener is in place before the ad's dislike
        // callback is bound.
        bindDislike();
    }

    private void bindDislike() {
        adEntity.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean enforce) {
                // If a dislike happens before any renderTemplate call, container is null and the
                // listener is not told.
                if (container == null) {
                    return;
                }
                container.removeAllViews();
                if (null != dislikeListener) {
                    dislikeListener.onSelected(i, s);
                }
            }

            @Override
            public void onCancel() {
                if (null != dislikeListener) {
                    dislikeListener.onCancel();
                }
            }

            @Override
            public void onShow() {

            }
        });
    }

    private void bindAdListener() {
        adEntity.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                hit("click", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                if (eventListener != null)
                    eventListener.onAdClick(view);
                // isClick is set so that onInstalled below reports installs.
                isClick = true;
            }

            @Override
            public void onAdShow(View view, int type) {
                hit("exposure", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                if (eventListener != null)
                    eventListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (eventListener != null)
                    eventListener.onRenderFail();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                isRender = true;
                // The rendered view replaces whatever the container held.
                container.removeAllViews();
                container.addView(view);
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback of a download reports a start. Every callback,
                // the first included, forwards progress.
                if (!isDownLoadStart) {
                    hit("download", true);
                    isDownLoadStart = true;
                    if (null != downLoadListener)
                        downLoadListener.onDownLoadStart(fileName, appName);
                }
                if (null != downLoadListener)
                    downLoadListener.onDownloading(totalBytes, currBytes);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // A finish is reported only after a reported start. The flag is then reset so that
                // the next download reports its own start.
                if (isDownLoadStart) {
                    isDownLoadStart = false;
                    hit("download_finish", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                    if (null != downLoadListener)
                        downLoadListener.onDownloadFinished();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // An install is reported only after this ad has been clicked.
                if (isClick) {
                    hit("install_finished", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                    if (null != downLoadListener)
                        downLoadListener.onInstalled();
                }
            }
        });
    }
}
