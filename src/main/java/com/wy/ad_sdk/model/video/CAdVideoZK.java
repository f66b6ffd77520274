package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ad built from a ready AdEntity.AdExt; the ad type comes from the request config.
 */
public class CAdVideoZK extends CAdVideoBase<AdEntity.AdExt> {

    public CAdVideoZK(AdEntity.AdExt entity, BaseAdRequestConfig config) {
        super(entity, config);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public List<String> getImgUrls() {
        List<String> urls = new ArrayList<>();
        // Returns an empty list, never null, when there is no cover image.
        if (StringUtils.isNotEmpty(adEntity.coverImageUrl)) {
            urls.add(adEntity.coverImageUrl);
        }
        return urls;
    }

    @Override
    public String getTitle() {
        String title = "";
        // Falls back to content when the title is empty; that fallback may itself be empty.
        if (StringUtils.isNotEmpty(adEntity.title)) {
            title = adEntity.title;
        } else {
            title = adEntity.content;
        }
        return title;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void renderDraw(ViewGroup container) {
        super.renderDraw(container);

    }

    @Override
    public void showAd(Fragment fragment) {
        // getActivity() is null for a detached fragment, and that null is passed on.
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        // Registered under "zkVideo" only after the base class has shown the ad.
        ObjectCache.getInstance().put("zkVideo", this);
    }
}
