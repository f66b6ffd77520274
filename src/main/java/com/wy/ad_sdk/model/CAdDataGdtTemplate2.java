/*
 * Wraps one template native ad loaded through the ad SDK's NativeExpressAD. The constructor starts
 * a load of a single ad, and the class is itself the SDK listener, so load, render, exposure,
 * click and close events all arrive here. onADLoaded keeps the first returned view in adEntity and
 * reports this wrapper to adCallBack. The caller then passes a container to renderTemplate, which
 * attaches and renders that view and remembers the container. onADClosed clears that remembered
 * container, so closing only tidies up views after renderTemplate has run. Events go to
 * templateEventListener and eventListener and are logged through hit with 1057, the same value
 * getAdType returns.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

public class CAdDataGdtTemplate2 extends CAdBase<NativeExpressADView> implements NativeExpressAD.NativeExpressADListener {
    private Activity mActivity;
    /**
     * Only setClosed changes this flag; the SDK close callback leaves it as it is.
     */
    private boolean isClosed;
    private AdLoadCallback<CAdData> adCallBack;
    /**
     * Container from the last renderTemplate call. It is null until then, and in that case
     * onADClosed skips removing views.
     */
    private ViewGroup viewGroup;
    private NativeExpressAD nativeExpressAD;
    /**
     * Read by renderTemplate to decide whether a video ad is preloaded. It starts false.
     */
    private boolean isPreloadVideo;


    /**
     * Fields are assigned before requestAd because the load reads config and the activity, and the
     * SDK callbacks later read adCallBack. Loading begins as soon as the object is built.
     */
    public CAdDataGdtTemplate2(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        this.source = "优量汇模版2";
        requestAd();
    }

    private void requestAd() {
        // Width comes from the config and height is left to the SDK through AUTO_HEIGHT. Passing
        // this registers the wrapper as the listener for every ad event.
        nativeExpressAD = new NativeExpressAD(mActivity, new ADSize(config.getAdWidth(), ADSize.AUTO_HEIGHT), config.getPosId(), this);
        //设置声音开关
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)  // 任何网络环境下都自动播放视频
                .setAutoPlayMuted(true)  // 自动播放时为静音
                .setDetailPageMuted(false);  // 用户在全屏播放时为有声
        VideoOption videoOption = videoOptionBuilder.build();
        nativeExpressAD.setVideoOption(videoOption);  // 设置声音开关
        // Requests exactly one ad, and onADLoaded only reads the first element.
        nativeExpressAD.loadAD(1);
    }


    @Override
    public void onNoAD(AdError error) {
        // Failure goes to both listeners with the SDK error's text. adEntity stays null, so a
        // later renderTemplate returns without drawing.
        if (templateEventListener != null) {
            templateEventListener.onAdFail(error.toString());
        }
        if (adCallBack != null) {
            adCallBack.onAdFail(error.toString());
        }

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list is treated as a load failure. It is also logged with hit as
        // download_failed.
        if (list != null && list.size() > 0) {
            adEntity = list.get(0);
            if (templateEventListener != null) {
                templateEventListener.onAdLoaded();
            }
            if (adCallBack != null) {
                adCallBack.onAdLoad(this);
            }
        } else {
            if (adCallBack != null) {
                adCallBack.onAdFail("广告加载失败");
            }
            if (templateEventListener != null) {
                templateEventListener.onAdFail("广告加载失败");
            }
            hit("download_failed", false, 1057);
        }

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Does nothing; clicks are reported by the SDK through onADClicked instead.
     */
    @Override
    public void registerClickView(Activity mAtivity, ViewGroup rootView, List<View> clickViews, List<View> creativeViews) {
    }

    @Override
    public void renderTemplate(ViewGroup viewGroup) {
        // The base call runs first. With no loaded ad the method then returns before touching the
        // container.
        super.renderTemplate(viewGroup);
        if (adEntity == null) {
            return;
        }
        // 2 为视频类型广告
        if (adEntity.getBoundData().getAdPatternType() == 2) {
            // A media listener is attached to video ads. All of its callbacks are empty, so video
            // progress produces no events here.
            adEntity.setMediaListener(new NativeExpressMediaListener() {

                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {

                }
            });

            // Preloading happens before the view is added to the container and rendered.
            if (isPreloadVideo) {
                adEntity.preloadVideo();
            }
        }

        // The view is added before render() is called, and the container is saved afterwards so
        // onADClosed can empty it.
        viewGroup.addView(adEntity);
        adEntity.render();
        this.viewGroup = viewGroup;
    }


    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Render failure goes to both listeners but, unlike exposure and click, is not logged with
        // hit.
        if (templateEventListener != null) {
            templateEventListener.onRenderFail();
        }
        if (eventListener != null) {
            eventListener.onRenderFail();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (templateEventListener != null) {
            templateEventListener.onAdShow();
        }
        if (eventListener != null) {
            eventListener.onAdShow();
        }
        hit("exposure", false, 1057);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (templateEventListener != null) {
            templateEventListener.onAdClick();
        }
        if (eventListener != null) {
            eventListener.onAdClick(null);
        }
        hit("click", false, 1057);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Removes every child of the saved container, not only the ad view, and then destroys the
        // ad. Of the two listeners, only templateEventListener is told about the close.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        if (adEntity != null) {
            adEntity.destroy();
        }
        if (templateEventListener != null) {
            templateEventListener.onADClosed();
        }
        hit("close", false, 1057);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK view held in adEntity is destroyed if an ad was
        // loaded.
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void setClosed() {
        isClosed = true;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getAdType() {
        // This matches the literal 1057 that every hit call in this class passes.
        return 1057;
    }

    /**
     * Text, images, interaction type and source are not available for this template ad. These
     * getters return null, so callers must handle null content fields.
     */
    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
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
    public String getTitle() {
        return null;
    }
}
