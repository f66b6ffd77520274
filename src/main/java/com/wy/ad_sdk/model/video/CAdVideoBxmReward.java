package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.api.VmAd3rd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.utils.StringUtils;

/**
 * "bxm" reward ad, type 1086 (platform code 461). No network SDK is linked for it: the ad comes
 * from the library's server (ad3rd) as a page, and is shown as a timed reward page the way the
 * self-served reward (CAdRewardZK) is, with this ad's reward listener.
 */
public class CAdVideoBxmReward extends CAdVideoBase<AdEntity.AdExt> {

    private AdLoadCallback<CAdVideoData> callBack;

    public CAdVideoBxmReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.callBack = callBack;
        source = "bxm激励";
        loadAd();
    }

    @Override
    public int getAdType() {
        return 1086;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getPlatFrom() {
        return "bxm";
    }

    @Override
    public void loadAd() {
        SdkLoaderAd.getInstance().ad3rd(config.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (callBack != null) {
                            callBack.onAdFail("bxm 接口请求失败" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(VmAd3rd ad3rd) {
                        if (ad3rd.result != null && StringUtils.isEmpty(ad3rd.result.clkUrl)) {
                            ad3rd.result.clkUrl = ad3rd.result.lpUrl;
                        }
                        if (ad3rd.result != null && StringUtils.isNotEmpty(ad3rd.result.clkUrl)) {
                            adEntity = ad3rd.result;
                            if (callBack != null) {
                                callBack.onAdLoad(CAdVideoBxmReward.this);
                            }
                        } else if (callBack != null) {
                            callBack.onAdFail("bxm 广告拉取失败");
                        }
                    }
                });
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        if (activity == null || adEntity == null) {
            return;
        }
        CAdRewardZK page = new CAdRewardZK(adEntity, config);
        page.setRewardAdListener(rewardVideoAdListener);
        page.showAd(activity);
    }
}
