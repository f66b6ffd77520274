package com.wy.ad_sdk.feed;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataKSNative;

import java.util.List;

/**
 * Loads a Kuaishou self-rendered feed ad (type 1021) and hands it on wrapped in CAdDataKSNative.
 */
public class FeedAdLoader {
    private static FeedAdLoader instance;

    public static FeedAdLoader getInstance() {
        if (instance == null) {
            instance = new FeedAdLoader();
        }
        return instance;
    }

    public void loadAd(final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        long posId;
        try {
            posId = Long.parseLong(config.getPosId());
        } catch (NumberFormatException e) {
            callback.onAdFail("feed posId is not a number: " + config.getPosId());
            return;
        }
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onAdFail(msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    callback.onAdFail("no feed ad");
                    return;
                }
                callback.onAdLoad(new CAdDataKSNative(list.get(0), config));
            }
        });
    }
}
