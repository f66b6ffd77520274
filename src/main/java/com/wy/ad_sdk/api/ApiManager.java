package com.wy.ad_sdk.api;

import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataApi;
import com.wy.ad_sdk.model.video.CAdVideoApi;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.StringUtils;

/**
 * Server-API ads (types 1009 and 1022): the ad comes from the library's own server
 * (SdkLoaderAd.ad3rd) and counts as loaded only with a landing page.
 */
public class ApiManager {

    private ApiManager() {
    }

    private static final class Holder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    public static ApiManager getInstance() {
        return Holder.INSTANCE;
    }

    public void getAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        SdkLoaderAd.getInstance().ad3rd(config.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (callback != null) {
                            callback.onAdFail("api 接口请求失败" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(VmAd3rd ad3rd) {
                        if (callback == null) {
                            return;
                        }
                        if (ad3rd.result != null && StringUtils.isNotEmpty(ad3rd.result.lpUrl)) {
                            callback.onAdLoad(new CAdDataApi(ad3rd.result, config));
                        } else {
                            callback.onAdFail("api 广告拉取失败");
                        }
                    }
                });
    }

    public void getVideoAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        SdkLoaderAd.getInstance().ad3rd(config.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (callback != null) {
                            callback.onAdFail("api 接口请求失败" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(VmAd3rd ad3rd) {
                        if (callback == null) {
                            return;
                        }
                        if (ad3rd.result != null && StringUtils.isNotEmpty(ad3rd.result.lpUrl)) {
                            callback.onAdLoad(new CAdVideoApi(ad3rd.result, config));
                        } else {
                            callback.onAdFail("api 广告拉取失败");
                        }
                    }
                });
    }
}
