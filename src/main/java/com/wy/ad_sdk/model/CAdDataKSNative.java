/*
 * Adapts an already-loaded KsNativeAd to CAdBase. It loads nothing itself, and its getters read
 * description, source, app name and images straight from the wrapped ad. renderDraw puts the ad's
 * video view into a container.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.List;

public class CAdDataKSNative extends CAdBase<KsNativeAd> {

    /**
     * The loaded ad goes to the base constructor, and config is set afterwards.
     */
    public CAdDataKSNative(KsNativeAd adData, BaseAdRequestConfig config) {
        super(adData);
        this.config = config;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews) {
    }

    @Override
    public String getDesc() {
        return adEntity.getAdDescription();
    }

    @Override
    public String getImageUrl() {
        // getImageUrls builds a new list on every call, so it may build one twice here. With no
        // valid images, the base class's URL is returned instead.
        if (getImageUrls().size() > 0) {
            return getImageUrls().get(0);
        } else {
            return super.getImageUrl();
        }
    }

    @Override
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        // A null or empty image list gives an empty list, not null.
        if (adEntity.getImageList() == null || adEntity.getImageList().isEmpty()) {
            return imageUrls;
        }

        for (KsImage image : adEntity.getImageList()) {
            // Null or invalid images are skipped, so the result can be shorter than the image
            // list.
            if (image != null && image.isValid()) {
                imageUrls.add(image.getImageUrl());
            }
        }
        return imageUrls;
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.UNKNOWN;
    }

    @Override
    public String getSource() {
        return adEntity.getAdSource();
    }

    @Override
    public String getTitle() {
        return adEntity.getAppName();
    }

    @Override
    public void renderDraw(ViewGroup adContainer) {
        super.renderDraw(adContainer);
        // This local play config shadows the config field. It enables sound and sets
        // dataFlowAutoStart.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)//true 开启声音
                .dataFlowAutoStart(true)
                .build();
        View mAdView = adEntity.getVideoView(adContainer.getContext(), config);
        // The view is added only if one is returned and it has no parent yet. Otherwise the
        // container is left as it is, with its old children.
        if (mAdView != null && mAdView.getParent() == null) {
            adContainer.removeAllViews();
            adContainer.addView(mAdView);
        }
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getAdType() {

        return 1021;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
