/*
 * Requests one native express template ad as soon as the object is constructed, acting as its own
 * load and event listener. onADLoaded keeps the first returned view as the entity and notifies
 * both the template listener and the load callback. onNoAD and an empty list report failure to
 * both of them. renderTemplate moves that view into the given group and renders it. The remaining
 * callbacks forward render failure, exposure, click and close to the listeners and to hit events
 * with type 1007. The content getters return null or fixed values, because the template view draws
 * itself.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.constant.AppIdConstants;

import java.util.List;

/**
 * describe：优量汇模版广告
 */
public class CAdDataGdtTemplate extends CAdBase<NativeExpressADView> implements NativeExpressAD.NativeExpressADListener {

    private Activity mActivity;
    private NativeExpressAD nativeExpressAD;
    private AdLoadCallback<CAdData> adCallBack;
    /**
     * Changed only through setClosed; onADClosed does not set it.
     */
    private boolean isClosed;

    public CAdDataGdtTemplate(Activity act, BaseAdRequestConfig config,
                              AdLoadCallback<CAdData> adCallBack) {
        super();
        this.config = config;
        this.mActivity = act;
        this.adCallBack = adCallBack;
        this.source = "优量汇模版";
        requestAd();
    }

    private void requestAd() {
        nativeExpressAD = new NativeExpressAD(mActivity, AppIdConstants.APP_ID,
                config.getPosId(), this);
        // Requests a single ad; the result arrives through onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public void destroy() {
        super.destroy();

        // adEntity is null until onADLoaded has received one.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (templateEventListener != null) {
            templateEventListener.onAdFail(adError.toString());
        }
        if (adCallBack != null) {
            adCallBack.onAdFail(adError.toString());
        }
    }

    /**
     * 广告加载回调，取第一条广告
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // A null or empty list is treated as a failure: it is reported to both listeners and sent
        // as a download_failed hit.
        if (null == adList || adList.size() < 1) {
            if (adCallBack != null) {
                adCallBack.onAdFail("广告加载失败");
            }
            if (templateEventListener != null) {
                templateEventListener.onAdFail("广告加载失败");
            }
            hit("download_failed", false, 1007);
            return;
        }
        adEntity = adList.get(0);
        if (templateEventListener != null) {
            templateEventListener.onAdLoaded();
        }
        if (adCallBack != null) {
            adCallBack.onAdLoad(this);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    /**
     * Render failure goes to both the template listener and the general listener; render success
     * is ignored.
     */
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        if (templateEventListener != null) {
            templateEventListener.onRenderFail();
        }
        if (eventListener != null) {
            eventListener.onRenderFail();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        if (templateEventListener != null) {
            templateEventListener.onAdShow();
        }

        if (eventListener != null) {
            eventListener.onAdShow();
        }
        hit("exposure", false, 1007);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (templateEventListener != null) {
            templateEventListener.onAdClick();
        }

        if (eventListener != null) {
            eventListener.onAdClick(null);
        }

        hit("click", false, 1007);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (templateEventListener != null) {
            templateEventListener.onADClosed();
        }

        hit("close", false, 1007);
    }

    @Override
    public void setClosed() {
        this.isClosed = true;
    }

    @Override
    public boolean isClosed() {
        return this.isClosed;
    }

    @Override
    public void renderTemplate(ViewGroup viewGroup) {
        super.renderTemplate(viewGroup);
        // Calling this before a successful load does nothing beyond the base call.
        if (adEntity == null) return;

        // A view can have only one parent, so the ad view is first detached from any earlier
        // container by clearing that whole container.
        ViewParent parent = adEntity.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }

        // Any children already in the target group are removed, so the ad view becomes its only
        // child.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }

        viewGroup.addView(adEntity);
        // render runs only after the view is attached; the outcome comes back through
        // onRenderSuccess or onRenderFail.
        adEntity.render();

    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adViewGroup, List<View> clickView, List<View> creativeViewList) {

    }

    @Override
    public int getAdType() {
        return 1007;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }
}
