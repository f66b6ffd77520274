/*
 * Wraps a feed-list ad from the analytics SDK client that is shown as a ready-made view. The
 * constructor builds a request for one ad at the configured width and height and starts loading.
 * An anonymous FeedListAdListener stores the first AdView in adEntity and reports this wrapper to
 * adCallBack. renderTemplate then replaces the container's contents with that view and renders it.
 * Exposure and click callbacks go to both listeners and to hit with getAdType. destroy recycles
 * the view unless it is already recycled.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.sdk.client.feedlist.AdView;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.List;

public class CAdDataJHTemplate extends CAdBase<AdView> {
    private Activity mActivity;
    /**
     * Changed only by setClosed.
     */
    private boolean isClosed;
    private AdLoadCallback<CAdData> adCallBack;

    /**
     * config, activity and callback are stored before requestAd because the request and its
     * listener read them.
     */
    public CAdDataJHTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        requestAd();
    }

    private void requestAd() {
        // Both width and height come from the config, unlike an auto-height size.
        com.analytics.sdk.client.feedlist.AdSize adSize = new com.analytics.sdk.client.feedlist.AdSize(config.getAdWidth(), config.getAdHight());
        // A request count of one matches onAdLoaded, which reads only the first element.
        com.analytics.sdk.client.AdRequest mRequest = new com.analytics.sdk.client.AdRequest.Builder(mActivity)
                .setCodeId(config.getPosId())
                .setAdRequestCount(1)
                .setAdSize(adSize)
                .build();
        mRequest.loadFeedListAd(new com.analytics.sdk.client.feedlist.FeedListAdListener() {
            @Override
            public void onAdError(com.analytics.sdk.client.AdError adError) {
                // The SDK error's text goes to both callbacks. adEntity stays null, so
                // renderTemplate will return early.
                if (templateEventListener != null) {
                    templateEventListener.onAdFail(adError.toString());
                }
                if (adCallBack != null) {
                    adCallBack.onAdFail(adError.toString());
                }

            }

            @Override
            public void onAdLoaded(List<AdView> list) {
                // An empty list counts as failure with a fixed message, and only adCallBack is
                // told here. A non-empty list gives its first view to adEntity before adCallBack
                // receives the wrapper.
                if (CollectionUtils.isEmpty(list)) {
                    adCallBack.onAdFail("jh is empty");
                } else {
                    adEntity = list.get(0);
                    adCallBack.onAdLoad(CAdDataJHTemplate.this);
                }
            }

            // Render results, dismissal and video callbacks are ignored. Only load, error,
            // exposure and click are forwarded.
            @Override
            public void onAdRenderSuccess(AdView adView) {

            }

            @Override
            public void onAdRenderFail(AdView adView) {

            }

            @Override
            public void onAdDismissed(AdView adView) {

            }

            @Override
            public void onADExposed(AdView adView) {
                if (templateEventListener != null) {
                    templateEventListener.onAdShow();
                }
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
                // Logged with getAdType, which is 1059 here.
                hit("exposure", false, getAdType());
            }

            @Override
            public void onAdClicked(AdView adView) {
                if (templateEventListener != null) {
                    templateEventListener.onAdClick();
                }
                if (eventListener != null) {
                    eventListener.onAdClick(null);
                }
                hit("click", false, getAdType());
            }


            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        // The isRecycled check keeps recycle from running on a view that has already been
        // recycled.
        if (adEntity != null && !adEntity.isRecycled()) {
            adEntity.recycle();
        }
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void setClosed() {
        isClosed = true;
    }

    @Override
    public void renderTemplate(ViewGroup adContainer) {
        super.renderTemplate(adContainer);
        if (adEntity == null) {
            return;
        }
        // The container is emptied first so that only this ad's view remains. With no adEntity,
        // the method returns earlier and leaves the container untouched.
        adContainer.removeAllViews();
        adContainer.addView(adEntity.getView());
        adEntity.render();
    }

    /**
     * Does nothing; clicks come through the listener's onAdClicked.
     */
    @Override
    public void registerClickView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> hideView) {
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getAdType() {
        // Value passed to every hit call in this class through getAdType.
        return 1059;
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
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
