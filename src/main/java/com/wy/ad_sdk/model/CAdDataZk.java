/*
 * Serves an internal ad whose data, an AdEntity.AdExt, comes from the request config rather than
 * from a network load. The getters read that object directly. registerClickView does the tracking
 * and click handling: it reports an exposure as soon as views are registered, then gives every
 * click view one listener. That listener reports the click and opens the deep link or the click
 * URL. Exposure and click are each sent twice, once through hit and once through SdkLoaderAd with
 * a HitData.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.activity.ApiAdActivity;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.hit.HitData;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 用于加载 Zk内部广告数据，并提供广告展示，广告转化监测
 */
public class CAdDataZk extends CAdBase<AdEntity.AdExt> {

    @Override
    public String getImageUrl() {
        // Shuffling works in place, so each call returns a random first image and also reorders
        // the list that getImageUrls returns.
        Collections.shuffle(adEntity.imgUrl);
        return adEntity.imgUrl.get(0);
    }

    public CAdDataZk(BaseAdRequestConfig config) {
        this.config = config;
        // The ad data is taken straight from config, and every getter reads it without a null
        // check.
        adEntity = config.getAdExt();
    }

    @Override
    public String getTitle() {
        // An empty title falls back to the content text.
        return StringUtils.isNotEmpty(adEntity.title) ? adEntity.title : adEntity.content;
    }

    @Override
    public String getDesc() {
        return adEntity.content;
    }

    @Override
    public List<String> getImageUrls() {
        Collections.shuffle(adEntity.imgUrl);
        return adEntity.imgUrl;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 7;
    }

    @Override
    public int getMaterialType() {
        // Styles 101, 201 and 301 pass through unchanged. Any other style, for example 401,
        // becomes 101.
        if (101 == adEntity.style)
            return 101;
        else if (201 == adEntity.style)
            return 201;
        else if (301 == adEntity.style)
            return 301;
        else
            return 101;
    }

    @Override
    public InteractionType getInteractionType() {
        // The deep link is checked first, so an ad with both dplurl and lpUrl is DEEP_LINK. The
        // click handler below reads deeplinkUrl, not dplurl.
        if (StringUtils.isNotEmpty(adEntity.dplurl)) {
            return InteractionType.DEEP_LINK;
        } else if (StringUtils.isNotEmpty(adEntity.lpUrl)) {
            return InteractionType.HTML;
        } else {
            return InteractionType.UNKNOWN;
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getSource() {
        return adEntity.adSource;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews) {
        // The exposure is reported when views are registered, not when the ad appears on screen,
        // and each call reports it again.
        hit("exposure", isDownloadApp(), getAdType());
        // The same exposure is sent to the loader with the ad id and page from config. The
        // response is ignored because onSuccess is empty.
        HitData hitData = new HitData("exposure",
                config.getAdid(),
                false,
                0,
                config.getAdPage(),
                0,
                false,
                false);
        SdkLoaderAd.getInstance().hitAd(hitData)
                .subscribe(new ResponseObserver<BaseResponse>(null) {
                    @Override
                    public void onSuccess(BaseResponse rep) {

                    }
                });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HitData hitData = new HitData("click",
                        config.getAdid(),
                        false,
                        0,
                        config.getAdPage(),
                        0,
                        false,
                        false);
                SdkLoaderAd.getInstance().hitAd(hitData)
                        .subscribe(new ResponseObserver<BaseResponse>(null) {
                            @Override
                            public void onSuccess(BaseResponse rep) {

                            }
                        });
                hit("click", isDownloadApp(), getAdType());
                // A deep link, when present, is tried first. If openDeepLink returns false, the
                // click URL opens in ApiAdActivity instead.
                if (StringUtils.isNotEmpty(adEntity.deeplinkUrl)) {
                    // fall back to the click url when the deep link can't be opened
                    if (!ApkInstaller.openDeepLink(adEntity.deeplinkPkgName, adEntity.deeplinkUrl)) {
                        if (StringUtils.isNotEmpty(adEntity.clkUrl)) {
                            Intent intent = new Intent(activity, ApiAdActivity.class);
                            intent.putExtra("url", adEntity.clkUrl);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // With no deep link, the click URL opens in ApiAdActivity through the "url"
                    // extra. If clkUrl is also empty, the click only sends its reports.
                    if (StringUtils.isNotEmpty(adEntity.clkUrl)) {
                        Intent intent = new Intent(activity, ApiAdActivity.class);
                        intent.putExtra("url", adEntity.clkUrl);
                        activity.startActivity(intent);
                    }
                }
            }
        };
        // Only the views in clickViews get the listener.
        for (View view : clickViews) {
            view.setOnClickListener(onClickListener);
        }
    }
}
