/*
 * Loads one feed ad into a fragment's container. create stores the request parameters, the setters
 * register optional success and failure callbacks, and load checks a chain of config and
 * preference switches before asking the SDK for an ad. A loaded ad is kept so that resume and
 * destroy can forward to it, while a failed load hides the container and reports the message.
 */
package com.wy.ttacg.ad.loader;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ConfigHelper;
import com.android.base.helper.Pref;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.DataCallback;
import com.android.base.utils.StringUtils;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.SelectListener;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.ad.AdHelper;

public class FeedAdLoader {
    private BaseFragment fragment;
    private DataCallback<String> failCallback;
    private DataCallback<CAdData> successCallback;
    private String adPage;
    private int position;
    private ViewGroup container;
    private int posId;
    private int adWidth;
    private int adHeight;
    private CAdData adData;
    private SelectListener dislikeListener;

    public static FeedAdLoader create(@NonNull BaseFragment fragment, String adPage, int position, ViewGroup container, int posId, int adWidth, int adHeight) {
        FeedAdLoader loader = new FeedAdLoader();
        loader.fragment = fragment;
        loader.adPage = adPage;
        loader.position = position;
        loader.container = container;
        loader.posId = posId;
        loader.adWidth = adWidth;
        loader.adHeight = adHeight;
        return loader;
    }

    /**
     * Acts only once an ad has loaded and still holds its entity, so calling it before a load or
     * after a failed load does nothing.
     */
    public void destroy() {
        if (adData != null && adData.getAdEntity() != null) {
            adData.destroy();
        }
    }

    public FeedAdLoader setFailCallback(DataCallback<String> failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public FeedAdLoader load(boolean showDislike) {
        // If any of these checks returns early, no request is made and no callback ever fires, and
        // the container keeps its current visibility.
        if (StartupPolicy.isNormalUi()) return this;
        if (ConfigHelper.getInstance().getBoolean("adLimit")) return this;
        if (Pref.getBoolean("isGray", false)) return this;
        if (ConfigHelper.getInstance().getBoolean("adLimit")) return this;
        if (StringUtils.isNotEmpty(ConfigHelper.getInstance().getString("grayEndTime_H"))) return this;
        if (StringUtils.isNotEmpty(ConfigHelper.getInstance().getString("grayEndTime"))) return this;
        if (PrefsHelper.getBoolean("isGray", false)) return this;
        // Also skips the request when ActivityUtils reports the fragment's host activity as
        // inactive.
        if (!ActivityUtils.isActive(fragment.getHostActivity())) return this;
        if (ConfigHelper.getInstance().getBoolean("isSetSecond")) return this;

        // Runs initSdk only if the SDK isn't ready yet, so the request below goes to a configured
        // SDK.
        AdHelper.initIfNeeded();

        //显示广告
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)//流广告posid
                .setGoldPostion(false)//不是金币流广告位置
                .setAdPage(adPage)//广告页面打点数据
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position).build();//广告位置
        // The callbacks read successCallback, failCallback and dislikeListener when they fire, so
        // setters called after load but before the result still take effect.
        SdkAdLoader.loadAd(fragment.getHostActivity(), config, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData adData1) {
                // successCallback gets the ad before it is stored in adData.
                if (successCallback != null)
                    successCallback.back(adData1);
                adData = adData1;

                // The dislike handler and rendering happen only when showDislike is true and the
                // ad type isn't 1017. Otherwise nothing is drawn here and the ad reaches the
                // caller only through successCallback.
                if (adData1.getAdType() != 1017 && showDislike) {
                    adData1.setDislikeListener(new SelectListener() {
                        @Override
                        public void onSelected(int postion, String value) {
                            // Picking a dislike reason hides the whole container, then passes the
                            // choice to dislikeListener if one is set.
                            ViewInflater.hide(container);
                            if (dislikeListener != null)
                                dislikeListener.onSelected(postion, value);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    AdHelper.getRenderer(adData1.getAdType()).render(adData1, fragment, container);
                }

            }


            @Override
            public void onAdFail(String errorMsg) {
                // A failed load hides the container before the error message goes to failCallback.
                ViewInflater.hide(container);
                if (failCallback != null) failCallback.back(errorMsg);
            }

        });
        return this;
    }

    public void resume() {
        if (adData != null && adData.getAdEntity() != null) {
            adData.resume();
        }
    }

    public FeedAdLoader setSuccessCallback(DataCallback<CAdData> successCallback) {
        this.successCallback = successCallback;
        return this;
    }
}
