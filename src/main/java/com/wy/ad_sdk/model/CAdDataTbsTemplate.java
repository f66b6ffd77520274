/*
 * Shows a TBSAd view as a template ad. Loading starts in the constructor: the view is created and
 * attached to config's parent view while it loads, and it gets a load callback and a click and
 * show listener. If loading fails, the view is detached again and the error is passed on. If it
 * succeeds, this object is handed to the caller's callback. renderTemplate then moves the view out
 * of that parent into the caller's container and sizes it from config.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.callback.AdListenerAdapter;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.tbs.TBSAd;

import java.util.List;

public class CAdDataTbsTemplate extends CAdBase<TBSAd> {
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdDataTbsTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.activity = activity;
        this.config = config;
        this.adCallBack = adCallBack;
        loadAd();
    }

    private void loadAd() {
        adEntity = new TBSAd(activity);
        // The view sits in config's parent view while it loads, so that parent view must be set
        // before construction.
        config.getParentView().addView(adEntity);
        adEntity.loadAd(new AdLoadCallback<TBSAd>() {
            @Override
            public void onAdFail(String error) {
                // A failed view is detached so that it does not stay in the parent view.
                config.getParentView().removeView(adEntity);
                if (adCallBack != null) {
                    adCallBack.onAdFail(error);
                }
            }

            @Override
            public void onAdLoad(TBSAd ad) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataTbsTemplate.this);
                }
            }
        });
        adEntity.setImageAdListener(new AdListenerAdapter() {
            @Override
            public void onAdClick(View view) {
                super.onAdClick(view);
                // Each click is reported through hit and then forwarded to the event listener.
                hit("click", false);
                if (eventListener != null) {
                    eventListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                hit("exposure", false);
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }
        });

    }

    @Override
    public void renderTemplate(ViewGroup express) {
        super.renderTemplate(express);
        // The view is made visible whatever state it was in during loading.
        adEntity.setVisibility(View.VISIBLE);
        // A view can have only one parent, so it is removed from the loading parent before it is
        // added to the new container.
        config.getParentView().removeView(adEntity);
        adEntity.addToParent(express);
        // Width and height are taken from config, and requestLayout makes the new size take
        // effect.
        adEntity.getLayoutParams().width = config.getAdWidth();
        adEntity.getLayoutParams().height = config.getAdHight();
        adEntity.requestLayout();
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> nonClickViews, List<View> clickViews) {

    }

    @Override
    public int getAdType() {
        return 1027;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public String getSource() {
        return null;
    }
}
