/*
 * Adapts an already fetched `AdEntity.AdInfo` to `CAdBase` without any loading or click
 * registration. The type, material style, source, text and image URLs are read straight from the
 * entity and its `ext`. The interaction type is always deep link and the render type is always 1.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ZkAd extends CAdBase<AdEntity.AdInfo> {

    public ZkAd(AdEntity.AdInfo entity) {
        // The getters dereference `adEntity` and `adEntity.ext` without checks, so a null entity
        // or `ext` throws when they are called.
        super(entity);
    }

    @Override
    public int getAdType() {
        return adEntity.type;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return CAdData.InteractionType.DEEP_LINK;
    }


    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getMaterialType() {
        // The material type is the entity's own `ext.style` value, not a fixed code.
        return adEntity.ext.style;
    }

    @Override
    public String getSource() {
        return adEntity.ext.adSource;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getDesc() {
        return adEntity.ext.content;
    }

    @Override
    public String getTitle() {
        return adEntity.ext.title;
    }

    @Override
    public List<String> getImageUrls() {
        return adEntity.ext.imgUrl;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup rootView, List<View> toClickViewList, List<View>
            adRltViews) {

    }

}
