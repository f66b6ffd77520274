package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

/**
 * Baidu (百度) full-screen video, type 1082. It loads on construction and reports through callBack.
 */
public class CAdVideoBDFull extends CAdVideoBase<FullScreenVideoAd> {

    private Activity activity;
    private AdLoadCallback<CAdVideoData> callBack;

    public CAdVideoBDFull(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.activity = activity;
        this.callBack = callBack;
        source = "百度全屏";
        // activity and callBack must be set first, because loadAd uses both.
        loadAd();
    }

    @Override
    public int getAdType() {
        return 1082;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getPlatFrom() {
        return "baidu";
    }

    @Override
    public double getEcpm() {
        if (adEntity != null) {
            try {
                return Double.parseDouble(adEntity.getECPMLevel());
            } catch (Exception ignore) {
            }
            return 0d;
        }
        return super.getEcpm();
    }

    @Override
    public void biddingWin(double price, double lowPrice) {
        super.biddingWin(price, lowPrice);
        if (adEntity != null) {
            adEntity.biddingSuccess(lowPrice + "");
        }
    }

    @Override
    public void biddingLoss(double price) {
        super.biddingLoss(price);
        if (adEntity != null) {
            adEntity.biddingFail("203");
        }
    }

    @Override
    public void loadAd() {
        adEntity = new FullScreenVideoAd(activity, config.getPosId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdLoaded() {
                if (callBack != null) {
                    callBack.onAdLoad(CAdVideoBDFull.this);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if (callBack != null) {
                    callBack.onAdFail(reason);
                }
            }

            @Override
            public void onAdShow() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                if (!isExposure) {
                    isExposure = true;
                    hit("exposure", false);
                }
            }

            @Override
            public void onAdClick() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                if (!isClick) {
                    isClick = true;
                    hit("click", false);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
                hit("close", false);
            }

            @Override
            public void onAdSkip(float playScale) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onSkipped();
                }
                hit("skip", false);
            }

            @Override
            public void playCompletion() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
                hit("video_end", false);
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
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        if (adEntity != null) {
            adEntity.show();
        }
    }
}
