/*
 * Carries the parameters of one ad request, created through the nested Builder. The Builder
 * collects values with chained setters, and build() passes it to the protected constructor, which
 * copies its fields across. Values are then read through getters. Most fields can still be changed
 * after construction through setters, but adid, posId, requestPosid, cHAdId and checkCahce are
 * fixed once built.
 */
package com.wy.ad_sdk.config;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.wy.ad_sdk.model.AdEntity;

public class BaseAdRequestConfig {


    /**
     * 广告类型
     */
    @NonNull
    private int adType;


    /**
     * 媒体标识
     */
    private String appId;

    /**
     * 广告位ID
     */
    private String posId;

    /**
     * 广告数量
     */
    private int adCount;

    /**
     * Set from Builder.setAdId; it has no setter, so it cannot change after build.
     */
    private int adid;

    /**
     * 业务相关参数
     */
    private AdEntity.AdExt adExt;

    /**
     * 广告位所在页面
     */
    private String adPage;

    /**
     * Set only through Builder.setcHAdId; unlike cHAdType it has no setter on the config.
     */
    private String cHAdId;

    private String cHAdType;

    /**
     * 广告位父view
     */
    private ViewGroup parentView;

    /**
     * Filled from Builder.setPosition, not from setPositionId, which fills posId.
     */
    private int hitAdPostion;

    /**
     * Can be changed after construction through setIsPosition.
     */
    private boolean isGoldPosition;

    /**
     * Set only by Builder.setRequestPosId; the config has no setter for it.
     */
    private int requestPosid;

    /**
     * 广告宽度
     */
    private int adWidth;

    /**
     * 广告高度
     */
    private int adHight;

    /**
     * 静态模板大小
     */
    private int templateImgSize;

    /**
     * 判断是否是兜底的广告
     */
    private boolean defaultAd;

    /**
     * 是否自动播放
     */
    private boolean autoPlay;

    /**
     * Copied from the builder, where it defaults to true, so it is true unless
     * setCheckCache(false) was called.
     */
    private boolean checkCahce;


    public boolean isCheckCahce() {
        return checkCahce;
    }

    /**
     * Copies builder fields under different names: positionId becomes posId, position becomes
     * hitAdPostion, adcount becomes adCount, adId becomes adid and isGoldPostion becomes
     * isGoldPosition. templateImgSize and defaultAd are not taken from the builder, so they start
     * at 0 and false and change only through their setters.
     */
    protected BaseAdRequestConfig(Builder builder) {
        this.adType = builder.adType;
        this.appId = builder.appId;
        this.adCount = builder.adcount;
        this.adid = builder.adId;
        this.adPage = builder.adPage;
        this.cHAdType = builder.cHAdType;
        this.cHAdId = builder.cHAdId;
        this.posId = builder.positionId;
        this.hitAdPostion = builder.position;
        this.isGoldPosition = builder.isGoldPostion;
        this.requestPosid = builder.requestPosId;
        this.adWidth = builder.adWidth;
        this.adHight = builder.adHight;
        this.adExt = builder.adExt;
        this.parentView = builder.parentView;
        this.autoPlay = builder.autoPlay;
        this.checkCahce = builder.checkCache;
    }

    public int getAdCount() {
        return this.adCount;
    }

    public AdEntity.AdExt getAdExt() {
        return this.adExt;
    }

    public int getAdHight() {
        return this.adHight;
    }

    public String getAdPage() {
        return this.adPage;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getAdWidth() {
        return this.adWidth;
    }

    public int getAdid() {
        return this.adid;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getHitAdPostion() {
        return this.hitAdPostion;
    }

    /**
     * Returns the stored ViewGroup reference itself, as set by the builder or setParentView.
     */
    public ViewGroup getParentView() {
        return this.parentView;
    }

    public String getPosId() {
        return this.posId;
    }

    public int getRequestPosid() {
        return this.requestPosid;
    }

    /**
     * 0 unless setTemplateImgSize was called, since the builder has no such value.
     */
    public int getTemplateImgSize() {
        return this.templateImgSize;
    }

    public String getcHAdId() {
        return this.cHAdId;
    }

    public String getcHAdType() {
        return this.cHAdType;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * False unless setDefaultAd(true) has been called, since the builder never sets it.
     */
    public boolean isDefaultAd() {
        return this.defaultAd;
    }

    public boolean isGoldPosition() {
        return this.isGoldPosition;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    public void setAdType(@NonNull int adType) {
        this.adType = adType;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public void setHitAdPostion(int hitAdPostion) {
        this.hitAdPostion = hitAdPostion;
    }

    /**
     * Writes isGoldPosition, the value returned by isGoldPosition().
     */
    public void setIsPosition(boolean isGoldPosition) {
        this.isGoldPosition = isGoldPosition;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setTemplateImgSize(int templateImgSize) {
        this.templateImgSize = templateImgSize;
    }

    public void setcHAdType(String cHAdType) {
        this.cHAdType = cHAdType;
    }

    /**
     * Every field starts at the Java default (0, null or false) except checkCache, which starts
     * true. Setters return this so calls chain, e.g. new
     * Builder().setAdType(t).setPositionId(id).build().
     */
    public static class Builder {
        private int adType;
        private String appId;
        private int adcount;
        private String adPage;
        private String cHAdType;
        private String cHAdId;
        private String placeid;
        private boolean isGoldPostion;
        private ViewGroup parentView;
        private int position;
        private String positionId;
        private int adId;
        private int requestPosId;
        private int adHight;
        private int adWidth;
        private boolean autoPlay;
        private AdEntity.AdExt adExt;

        private boolean checkCache = true;


        public Builder setCheckCache(boolean checkCache) {
            this.checkCache = checkCache;
            return this;
        }

        /**
         * Returns null instead of throwing if the constructor raises an exception, so callers that
         * chain on the result must allow for null.
         */
        public BaseAdRequestConfig build() {
            try {
                BaseAdRequestConfig request = new BaseAdRequestConfig(this);
                return request;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * These builder getters let a caller read back position, cHAdId, cHAdType and
         * isGoldPostion before build.
         */
        public int getPosition() {
            return this.position;
        }

        public String getcHAdId() {
            return this.cHAdId;
        }

        public String getcHAdType() {
            return this.cHAdType;
        }

        public boolean isGoldPostion() {
            return this.isGoldPostion;
        }

        public Builder setAdExt(AdEntity.AdExt adExt) {
            this.adExt = adExt;
            return this;
        }

        /**
         * Named setAdHeight but fills the adHight field, which is read back with getAdHight.
         */
        public Builder setAdHeight(int adHight) {
            this.adHight = adHight;
            return this;
        }

        public Builder setAdId(int adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdPage(String adPage) {
            this.adPage = adPage;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        /**
         * Becomes adCount; the config's setAdCount can still change it later.
         */
        public Builder setAdcount(int adcount) {
            this.adcount = adcount;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setGoldPostion(boolean isGoldPostion) {
            this.isGoldPostion = isGoldPostion;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setPlaceid(String placeid) {
            this.placeid = placeid;
            return this;
        }

        /**
         * Becomes hitAdPostion, read with getHitAdPostion.
         */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * Becomes posId on the built config and is read with getPosId.
         */
        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setRequestPosId(int requestPosId) {
            this.requestPosId = requestPosId;
            return this;
        }

        public Builder setcHAdId(String cHAdId) {
            this.cHAdId = cHAdId;
            return this;
        }

        public Builder setcHAdType(String cHAdType) {
            this.cHAdType = cHAdType;
            return this;
        }
    }
}
