/*
 * Wraps a unified banner view as a CAdData, with the class itself acting as the banner's listener.
 * The constructor creates the view, places it in the config's parent view and starts loading. Load
 * results go to both templateEventListener and adCallBack, while exposure and click also notify
 * eventListener and report hits. destroy releases the banner view, and isClosed only records that
 * setClosed was called.
 */
package com.wy.ad_sdk.model.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

public class CAdDataGdtBanner extends CAdBase<UnifiedBannerView> implements UnifiedBannerADListener {
    private NativeExpressAD nativeExpressAD;
    private boolean isClosed;

    private AdLoadCallback<CAdData> adCallBack;
    private Activity mActivity;

    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;

        this.adCallBack = adCallBack;
        requestAd();
    }

    /**
     * Width is the config width converted from dp to pixels. Height is that width divided by 6.4
     * and rounded, so a 640 px width gives a 100 px tall banner.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(Ui.dpToPx(config.getAdWidth()), Math.round(Ui.dpToPx(config.getAdWidth()) / 6.4f));
    }

    /**
     * Needs config.getParentView(); without it the load fails at once. Existing children are
     * removed so the new banner is the only view in the parent.
     */
    private void requestAd() {

        if (config.getParentView() == null) {
            adCallBack.onAdFail("gdt banner fail: parentView is null");
            return;
        }
        config.getParentView().removeAllViews();
        adEntity = new UnifiedBannerView(mActivity, config.getPosId(), this);
        config.getParentView().addView(adEntity, getUnifiedBannerLayoutParams());

        // Loading starts after the view is attached; the result arrives in onADReceive or onNoAD.
        adEntity.loadAD();


    }


    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 3;
    }


    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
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
    public String getSource() {
        return null;
    }


    @Override
    public void registerClickView(Activity activity, ViewGroup mContainer, List<View> mNeedClickViewList, List<View> creativeViewList) {

    }

    @Override
    public void renderTemplate(ViewGroup mContainer) {
        super.renderTemplate(mContainer);

    }

    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }


    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void setClosed() {
        isClosed = true;
    }

    /**
     * templateEventListener is told first, then adCallBack receives this instance.
     */
    @Override
    public void onADReceive() {
        if (templateEventListener != null) {
            templateEventListener.onAdLoaded();
        }

        if (adCallBack != null) {
            adCallBack.onAdLoad(this);
        }
    }

    @Override
    public void onADExposure() {
        if (templateEventListener != null) {
            templateEventListener.onAdShow();
        }

        if (eventListener != null) {
            eventListener.onAdShow();
        }
        // Exposure and click hits pass false as the second argument.
        hit("exposure", false);
    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {
        if (templateEventListener != null) {
            templateEventListener.onAdClick();
        }
        if (eventListener != null) {
            eventListener.onAdClick(null);
        }
        hit("click", false);
    }

    @Override
    public void onADLeftApplication() {

    }

    /**
     * The same error message goes to each listener that is present.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (templateEventListener != null) {
            templateEventListener.onAdFail(adError.getErrorMsg());
        }
        if (adCallBack != null) {
            adCallBack.onAdFail(adError.getErrorMsg());
        }

    }
}
