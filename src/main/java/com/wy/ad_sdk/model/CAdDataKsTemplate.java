/*
 * Wraps one template feed ad from the Ks ad SDK as a CAdData. Creating the object requests one ad.
 * A missing load manager, an SDK error or an empty result is reported through onAdFail. Otherwise
 * the first ad becomes adEntity and onAdLoad receives this object. renderTemplate then hooks show
 * and click events to hit and eventListener and appends the SDK's feed view, built with the
 * Activity given at construction. setClosed and isClosed share a single flag.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

/**
 * 快手模板广告
 */
public class CAdDataKsTemplate extends CAdBase<KsFeedAd> {

    /**
     * Held for the object's lifetime and used in renderTemplate to build the feed view, instead of
     * the container's context.
     */
    private Activity mActivity;
    private boolean isClosed;//是否关闭
    private AdLoadCallback<CAdData> adCallBack;

    /**
     * No explicit super call, so CAdBase's no-argument constructor runs. config must be set before
     * requestAd, which reads the position id.
     */
    public CAdDataKsTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        this.config = config;
        mActivity = activity;
        adCallBack = callback;
        source = "快手信息流";
        requestAd();
    }

    private void requestAd() {
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // A null load manager is reported as "not init" and no request is made.
        if (mLoadManager == null) {
            if (adCallBack != null) {
                adCallBack.onAdFail("not init");
            }
            return;
        }
        // Asks for exactly one ad. A non-numeric position id throws NumberFormatException here.
        KsScene mKsScene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();

        mLoadManager.loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    // String concatenation turns a null message into "null" instead of passing
                    // null on.
                    adCallBack.onAdFail("" + s);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // Null and empty results are reported alike. When several ads arrive, only the
                // first is used.
                if (list == null || list.isEmpty()) {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no ks ad !!!");
                    }
                    return;
                }
                adEntity = list.get(0);
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataKsTemplate.this);
                }
            }
        });

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getAdType() {
        return 1071;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup vg, List<View> cl, List<View> list) {
    }

    @Override
    public void setClosed() {
        // One-way: nothing in this class clears the flag again.
        isClosed = true;
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void renderTemplate(ViewGroup vg) {
        super.renderTemplate(vg);
        // Does nothing before a successful load or with a null container.
        if (adEntity != null && vg != null) {
            // Installed before the view is created, so show and click events from the new view
            // reach this listener.
            adEntity.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Unlike the draw class, the hit is recorded before eventListener is told.
                    hit("click", false);
                    if (eventListener != null) {
                        eventListener.onAdClick(null);
                    }


                }

                @Override
                public void onAdShow() {
                    hit("exposure", false);
                    if (eventListener != null) {
                        eventListener.onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }
            });
            // Built from the stored Activity, so that Activity must still be valid when rendering.
            View feedView = adEntity.getFeedView(mActivity);
            if (feedView != null) {
                if (feedView.getParent() == null) {
                    // The container is not cleared, so the feed view goes after any existing
                    // children. A view that already has a parent is left where it is.
                    vg.addView(feedView);
                }
            }

        }
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }
}
