package com.wy.ad_sdk.constant;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataGdtNative;

import java.util.List;

/**
 * The library's GDT (优量汇) app id and its loader of GDT self-rendered (native unified) ads,
 * ad type 1011.
 */
public class AppIdConstants {

    public static String APP_ID = "YOUR_GDT_APP_ID";

    private AppIdConstants() {
    }

    private static final class Holder {
        private static final AppIdConstants INSTANCE = new AppIdConstants();
    }

    public static AppIdConstants getInstance() {
        return Holder.INSTANCE;
    }

    public void loadAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(AdSdkManager.getInstance().getContext(), APP_ID,
                config.getPosId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (callback == null) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFail("ad list empty");
                    return;
                }
                callback.onAdLoad(new CAdDataGdtNative(ads.get(0), config));
            }

            @Override
            public void onNoAD(AdError error) {
                if (callback != null) {
                    callback.onAdFail(error == null ? "no ad" : error.getErrorMsg());
                }
            }
        });
        nativeUnifiedAD.loadData(1);
    }
}
