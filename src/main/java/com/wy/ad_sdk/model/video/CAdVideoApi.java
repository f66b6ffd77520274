/*
 * Adapts an already-fetched API ad entity to the shared video-ad interface. Nothing is loaded
 * here, and showing relies entirely on the base class; images and title are read directly from the
 * entity.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.List;

public class CAdVideoApi extends CAdVideoBase<AdEntity.AdExt> {

    public CAdVideoApi(AdEntity.AdExt adEntity, BaseAdRequestConfig config) {
        super(adEntity, config);
    }

    @Override
    public int getAdType() {
        return 1022;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void renderDraw(ViewGroup adContainer) {
        super.renderDraw(adContainer);
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(Fragment mFragment) {

    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
    }

    @Override
    public List<String> getImgUrls() {
        // Returns the entity's own list object, so any change a caller makes to it changes the
        // entity too.
        return adEntity.imgs;
    }

    @Override
    public String getTitle() {
        // Uses the content when the title is blank.
        return StringUtils.isNotBlank(adEntity.title) ? adEntity.title : adEntity.content;
    }
}
