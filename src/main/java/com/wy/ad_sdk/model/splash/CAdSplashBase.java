/*
 * Base class for splash-ad wrappers: it holds the ad object, its request config, creation time and
 * cache flag, and implements the bookkeeping part of CAdSplashData so that subclasses only supply
 * ad-specific behaviour such as getAdType. renderSplash must run before addEncBg, because it
 * stores the activity and container that addEncBg checks and draws into. Both hit overloads
 * forward the config's position, ad id, page and flags to SdkHit, and only one of them lets the
 * caller replace the ad type.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.callback.SplashListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.Random;

/**
 * @Description:开屏扩展基类
 */
public abstract class CAdSplashBase<T> implements CAdSplashData<T> {

    public final static String LOAD_FAIL_TO_DEFAULT = "load_fail_to_default";
    /**
     * Null when the config-only constructor is used, until a subclass assigns it.
     */
    protected T adEntity;
    protected BaseAdRequestConfig config;

    protected SplashListener splashAdListener;
    /**
     * Set only by renderSplash; addEncBg does nothing while this or the activity is null.
     */
    private ViewGroup adContainer;
    private Activity activity;
    /**
     * Wall-clock milliseconds taken at construction and exposed through getCreateTime.
     */
    protected long createTime;
    private boolean isCache;

    public CAdSplashBase(BaseAdRequestConfig config) {
        this.config = config;
        this.createTime = System.currentTimeMillis();
    }

    public CAdSplashBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Randomly places an extra centred image over the splash container, and only when the activity
     * is alive, the stored market marker is not "360", and the container is a FrameLayout.
     */
    public void addEncBg() {
        if (adContainer == null || this.activity == null || this.activity.isDestroyed()) {
            return;
        }
        String befor = PrefsHelper.getString("beforeUpdateMarket");
        if (StringUtils.isNotEmpty(befor) && befor.equals("360")) {
            return;
        }
        // A stored integer acts as a percentage against a draw in 0..99, so a stored 30 passes for
        // draws 0 to 29 and a stored 0 never passes.
        if (PrefsHelper.getInt("", 0) > new Random().nextInt(100)) {
            View inflate = this.activity.getLayoutInflater().inflate(R.layout.sdk_splash_enc_bg1, null);
            ImageView image = inflate.findViewById(R.id.image);
            // A draw of 0, a one-in-two chance, swaps in the second image; otherwise the image set
            // by the inflated layout stays.
            int nextInt = new Random().nextInt(2);
            if (nextInt == 0) {
                image.setImageResource(R.mipmap.sdk_bg_splash_en2);
            }
            if (adContainer instanceof FrameLayout) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the
                // image keeps its own size and is centred.
                FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(-2, -2);
                layoutParms.gravity = Gravity.CENTER;
                adContainer.addView(inflate, layoutParms);
            }
        }
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Default eCPM of 0 for splash wrappers that do not report a price.
     */
    @Override
    public int getEcpm() {
        return 0;
    }


    /**
     * Reports an event together with the ad type taken from the config.
     */
    protected void hit(String variousRate, boolean isCache) {
        SdkHit.hit(variousRate, config.getRequestPosid(), config.getAdid(),
                config.getAdPage(), config.getHitAdPostion(), isCache,
                config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
    }

    /**
     * Same report, but with a caller-chosen ad type in place of the config's.
     */
    protected void hit(String variousRate, boolean isCache, int adType) {
        SdkHit.hit(variousRate, config.getRequestPosid(), config.getAdid(),
                config.getAdPage(), config.getHitAdPostion(), isCache,
                config.isDefaultAd(), config.isGoldPosition(), adType);
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    /**
     * Only records the activity and container for later use by addEncBg; subclasses add the actual
     * rendering.
     */
    @Override
    public void renderSplash(Activity activity, ViewGroup container) {
        adContainer = container;
        this.activity = activity;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public void setSplashAdListener(SplashListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }
}
