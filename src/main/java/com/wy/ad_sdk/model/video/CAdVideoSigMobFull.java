/*
 * Loads a Sigmob interstitial ad for a position id and the current user id when the object is
 * built, and shows it later. loadAd builds a WindInterstitialAd, attaches a listener and starts
 * loading. A successful load is posted to the UI thread of the activity given at construction
 * before it reaches the load callback, while a failure is reported directly. Play, click and close
 * events go to rewardVideoAdListener. Exposure and click hits are guarded by the isExposure and
 * isClick flags.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class CAdVideoSigMobFull extends CAdVideoBase<WindInterstitialAd> {
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdVideoSigMobFull(Activity activity, BaseAdRequestConfig config, AdLoadCallback adCallBack) {
        super(null, config);
        this.activity = activity;
        this.adCallBack = adCallBack;
        source = "sigmob全屏";
        // Loading begins after activity and adCallBack are set, because the success callback uses
        // both.
        loadAd();
    }

    @Override
    public int getAdType() {
        // Ad types above 10000 lose their last digit by integer division: 12345 gives 1234, while
        // 1019 or exactly 10000 is returned unchanged.
        if (config.getAdType() > 10000) {
            return config.getAdType() / 10;
        }
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        AdLogger.log("sigmob load  " + config.getPosId());
        // Joining with an empty string turns the numeric user id into the text the request takes.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(config.getPosId(), "" + AdSdkManager.getInstance().getUserProperty().getUserid(), null);
        adEntity = new WindInterstitialAd(request);
        adEntity.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                if (adCallBack != null) {
                    AdLogger.log("sigmob onFullVideoAdLoadError" + windAdError.getMessage());
                    adCallBack.onAdFail(windAdError.getMessage());
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // Success moves to the UI thread of the constructor's activity, so onAdLoad runs
                // there; that activity must not be null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adCallBack != null) {
                            adCallBack.onAdLoad(CAdVideoSigMobFull.this);
                        }
                    }
                });

            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                // Exposure is reported once; later play starts only notify the listener.
                if (!isExposure) {
                    isExposure = true;
                    hit("exposure", false);
                }
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                // The click hit is sent only the first time, while the listener hears every click.
                if (!isClick) {
                    isClick = true;
                    hit("click", false);
                }
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                // Closing notifies the listener but, unlike the Ks full-screen ad, sends no close
                // hit.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }
        });
        // Loading starts only after the listener is set, so no load result is missed.
        adEntity.loadAd();
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }

    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not used; the ad is shown with an empty option map.
        Map<String, String> option = new HashMap<>();
        adEntity.show(option);
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
