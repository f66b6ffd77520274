/*
 * Loads and shows a full-screen interstitial video from the GDT SDK (UnifiedInterstitialAD) and
 * passes its events on to the shared reward-video listener. The constructor calls loadAd at once,
 * so the SDK object exists as soon as construction returns, and load success or failure goes back
 * through the AdLoadCallback. Bidding results and eCPM are passed through to the SDK object. Two
 * SDK callbacks can signal closing, and a shared closeSent flag makes sure the listener is told
 * only once.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdVideoGDTFullVideo extends CAdVideoBase<UnifiedInterstitialAD> {

    private Activity activity;
    private AdLoadCallback<CAdVideoData> callBack;
    /**
     * Shared by the interstitial listener and the media listener; it is never reset, so each
     * instance sends onAdClose at most once.
     */
    private boolean closeSent;


    public CAdVideoGDTFullVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        // Passes null as the entity because the SDK object is only created inside loadAd, which
        // runs a few lines below.
        super(null, config);
        this.activity = activity;
        this.callBack = callBack;
        source = "优量汇全屏";
        loadAd();
    }

    @Override
    public void biddingLoss(double price) {
        super.biddingLoss(price);
        if (adEntity != null) {
            // The price is cast to int, so a fractional price such as 12.9 is sent as 12.
            adEntity.sendLossNotification((int) price, 1, "2");
        }
    }

    @Override
    public double getEcpm() {
        // A failing getECPM call leaves the value at 0; the base class value is used only when the
        // SDK object is missing.
        if (adEntity != null) {
            double ecpm = 0;
            try {
                ecpm = adEntity.getECPM();
            } catch (Exception e) {

            }
            return ecpm;
        }
        return super.getEcpm();
    }

    @Override
    public void biddingWin(double price, double lowPrice) {
        super.biddingWin(price, lowPrice);
        if (adEntity != null) {
            adEntity.sendWinNotification((int) price);
        }
    }

    @Override
    public int getAdType() {
        return 1075;
    }

    @Override
    public void loadAd() {
        // The listener is attached at construction, so every later SDK event for this ad arrives
        // through these callbacks.
        adEntity = new UnifiedInterstitialAD(activity, config.getPosId(), new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                if (callBack != null) {
                    // Fails the load with a message that joins the SDK's error code and error
                    // text.
                    callBack.onAdFail("gdt full no ad " + error.getErrorCode() + ":" + error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (callBack != null) {
                    callBack.onAdLoad(CAdVideoGDTFullVideo.this);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onADExposure() {
                // isExposure ensures the exposure hit is sent only once, while onAdShow is
                // forwarded every time the SDK reports an exposure.
                if (!isExposure) {
                    isExposure = true;
                    hit("exposure");
                }
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                // The click hit is sent only on the first click, because isClick is set after the
                // check; the listener is still told about every click.
                if (!isClick) {
                    hit("click");
                }

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                isClick = true;
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                // The listener gets onAdClose once, from here or from onVideoPageClose.
                if (rewardVideoAdListener != null && !closeSent) {
                    closeSent = true;
                    rewardVideoAdListener.onAdClose();
                }
            }
        });

        adEntity.loadFullScreenAD();

    }

    @Override
    public void showAd(Fragment mFragment) {
        if (mFragment != null && mFragment.getActivity() != null) {
            showAd(mFragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The media listener must be set before showFullScreenAD so that video-complete and
        // page-close events for this showing are delivered.
        adEntity.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError(AdError error) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {
                // This is the second route to onAdClose; closeSent stops it from firing again if
                // onADClosed has already sent it.
                if (rewardVideoAdListener != null && !closeSent) {
                    closeSent = true;
                    rewardVideoAdListener.onAdClose();
                }
            }
        });
        adEntity.showFullScreenAD(activity);
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
