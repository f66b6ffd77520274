/*
 * Wraps a GDT (Youlianghui) unified interstitial and starts loading it in the constructor. The
 * listener reports the first successful receive to the callback, reports failures with the SDK's
 * message, and logs exposure and click through `hit` before notifying `eventListener`. `getEcpm`,
 * `biddingWin` and `biddingLoss` exchange price data with the SDK ad object. `renderScreen` shows
 * the ad and `destroy` releases it.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;

import java.util.List;

public class CAdDataGDTInsert extends CAdBase<UnifiedInterstitialAD> {
    private AdLoadCallback<CAdData> adCallBack;
    private Activity mActivity;
    /**
     * Guards `onAdLoad` so that it fires at most once, even if the SDK delivers more than one
     * receive.
     */
    private boolean isLoad;

    public CAdDataGDTInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callBack) {
        this.config = config;
        mActivity = activity;
        adCallBack = callBack;
        source = "优量汇插屏";
        requestAd();
    }

    private void requestAd(){
        adEntity = new UnifiedInterstitialAD(mActivity, config.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The flag is set only when a callback exists, so with a null callback a later
                // receive is still treated as the first.
                if (!isLoad) {
                    if (adCallBack != null) {
                        isLoad = true;
                        adCallBack.onAdLoad(CAdDataGDTInsert.this);
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (adCallBack != null) {
                    // Every no-ad event is forwarded, since the callback is never cleared here.
                    adCallBack.onAdFail(error.getErrorMsg());
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                hit("exposure");
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                hit("click");
                if (eventListener != null) {
                    eventListener.onAdClick(null);
                }
                // The inherited click flag is set after the listener has been notified.
                isClick = true;
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {

            }
        });
        adEntity.loadAD();
    }

    @Override
    public int getAdType() {
        // Codes above 10000 drop their last digit, e.g. 10841 becomes 1084; a code like 1084 is
        // returned unchanged.
        if (config.getAdType()>10000){
            return config.getAdType()/10;
        }
        return config.getAdType();
    }

    @Override
    public double getEcpm() {
        if (adEntity != null){
            double ecpm = 0;
            try {
                // Any exception from the SDK leaves the price at 0.
                ecpm = adEntity.getECPM();
            }  catch (Exception ignore){

            }
            return ecpm;
        }
        return super.getEcpm();
    }

    @Override
    public void biddingLoss(double ecpm) {
        super.biddingLoss(ecpm);
        if (adEntity != null)
            adEntity.sendLossNotification((int) ecpm, 1, "2");
    }

    @Override
    public void biddingWin(double ecpm,double secEcpm) {
        super.biddingWin(ecpm,secEcpm);
        if (adEntity != null)
            adEntity.sendWinNotification((int) ecpm);
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public int getMaterialType() {
        return 1;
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
    public void registerClickView(Activity activity, ViewGroup rootView, List list, List list1) {

    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // `adEntity` is assigned in `requestAd` during construction, so it is already set when
        // this runs.
        adEntity.show();
    }
    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null){
            // Releases the SDK ad after the base class cleanup.
            adEntity.destroy();
        }
    }

}
