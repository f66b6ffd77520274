/*
 * Builds a native ad request from the configured position id and the SDK manager's user id and
 * creates a WindNativeUnifiedAd from it when the object is constructed. The other members return
 * fixed values or delegate to CAdBase. The getters for text, images and icon return null or 0.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CAdDataSigmobTemplate extends CAdBase<WindNativeAdData> {


    private Activity mActivity;

    private AdLoadCallback<CAdData> adCallBack;

    /**
     * config is assigned before requestAd, which reads its position id.
     */
    public CAdDataSigmobTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        this.config = config;
        mActivity = activity;
        adCallBack = callback;
        requestAd();
    }

    private void requestAd() {
        Map<String, Object> options = new HashMap<>();
        // The same user id goes into the options map and the request constructor.
        options.put("user_id", AdSdkManager.getInstance().getUserId());
        WindNativeAdRequest adRequest = new WindNativeAdRequest(config.getPosId(), AdSdkManager.getInstance().getUserId(), 1, options);
        new WindNativeUnifiedAd(adRequest);

    }


    @Override
    public int getAdType() {
        return 1021;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getImageUrl() {

        // getImageUrls returns null in this class, so this always falls through to CAdBase's
        // getImageUrl.
        if (getImageUrls() != null && getImageUrls().size() > 0) {
            return getImageUrls().get(0);
        }
        return super.getImageUrl();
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
    public InteractionType getInteractionType() {
        // Returns UNKNOWN rather than null, unlike the Ks classes.
        return InteractionType.UNKNOWN;
    }

    @Override
    public void renderDraw(ViewGroup vg) {
        // Only delegates; this class adds no view of its own.
        super.renderDraw(vg);
    }

    @Override
    public void renderTemplate(ViewGroup vg) {
        super.renderTemplate(vg);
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
