/*
 * Wraps a Baidu express interstitial ad as a `CAdBase` and starts loading it as soon as the object
 * is built. The load listener reports success or failure to the `AdLoadCallback`, and forwards
 * exposure, click and close events to the inherited `eventListener`. Bidding results go back to
 * the Baidu ad through `biddingWin` and `biddingLoss`, and `getEcpm` reads the price from the ad's
 * eCPM level string. `renderScreen` shows the loaded ad, so it belongs after the load callback has
 * reported success.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;

import java.util.List;

public class CAdDataBDInsert extends CAdBase<ExpressInterstitialAd> {
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        // The base starts with no entity because `loadAd` creates the `ExpressInterstitialAd`
        // itself.
        super(null);
        adCallBack = callback;
        this.activity = activity;
        this.config = config;
        // `config` must be assigned before this call, because `loadAd` reads the position id from
        // it.
        loadAd();

    }


    @Override
    public void biddingLoss(double ecpm) {
        super.biddingLoss(ecpm);
        // Tells the Baidu ad it lost the auction, passing a fixed reason string.
        if (adEntity != null)
            adEntity.biddingFail("203");
    }

    @Override
    public void biddingWin(double ecpm, double secEcpm) {
        super.biddingWin(ecpm, secEcpm);
        // The second price is sent as a decimal string, e.g. a `secEcpm` of 12.5 is sent as
        // "12.5".
        if (adEntity != null)
            adEntity.biddingSuccess(secEcpm + "");
    }

    @Override
    public void destroy() {
        super.destroy();
    }



    @Override
    public double getEcpm() {
        if (adEntity != null) {
            try {
                // The level string is parsed directly, e.g. "350" becomes 350.0. A null or
                // non-numeric value throws, is caught, and falls through to 0.
                return Double.parseDouble(adEntity.getECPMLevel());
            } catch (Exception ignore) {
            }
            return 0d;
        }


        // Reached only when no ad entity exists.
        return super.getEcpm();
    }

    public void loadAd() {
        adEntity = new ExpressInterstitialAd(activity, config.getPosId());


        // The listener is attached before `load()` so that the earliest result is not missed.
        adEntity.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdFailed(int i, String s) {
                if (null != adCallBack) {
                    // The callback is cleared after a failure, so a later `onNoAd` or `onAdFailed`
                    // cannot report again. The message passed is always empty.
                    adCallBack.onAdFail("");
                    adCallBack = null;
                }
            }

            @Override
            public void onADLoaded() {
                // Success does not clear the callback, so a failure arriving after a load would
                // still be reported.
                if (adCallBack != null)
                    adCallBack.onAdLoad(CAdDataBDInsert.this);
            }

            @Override
            public void onADExposed() {
                if (eventListener != null)
                    eventListener.onAdShow();
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdClick() {
                if (eventListener != null)
                    eventListener.onAdClick(null);
            }

            @Override
            public void onAdClose() {
                if (eventListener != null)
                    eventListener.onAdClose();
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int i, String s) {
                // Handled exactly like `onAdFailed`: one empty-message failure, then the callback
                // is dropped.
                if (null != adCallBack) {
                    adCallBack.onAdFail("");
                    adCallBack = null;
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
        adEntity.load();

    }


    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getAdType() {
        // A fixed type code, whereas the GDT and Kuaishou adapters derive theirs from the config.
        return 1084;
    }

    @Override
    public int getMaterialType() {
        return 0;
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
    public CAdData.InteractionType getInteractionType() {
        return null;
    }


    @Override
    public void registerClickView(Activity activity, ViewGroup rootView, List<View> toClickViewList, List<View> adRltViews) {

    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // Shows the ad on the activity passed here, which may differ from the one used for
        // loading.
        if (adEntity != null)
            adEntity.show(activity);
    }
}
