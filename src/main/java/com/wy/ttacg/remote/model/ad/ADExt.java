/*
 * Plain data holder for the per-ad extension attributes that ADInfo carries in its ext field. It
 * holds display text and images, lists of tracking URLs for impression, click, download and
 * install events, deeplink and download targets, and reward, share and jump settings. It has no
 * logic: every field is public and mutable. All fields except hasClick and clickId are ordinary
 * fields, while those two are transient runtime click state.
 */
package com.wy.ttacg.remote.model.ad;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

/**
 * 扩展区
 * 针对各种广告会有不一样的属性，这里统一放在 {@link ADInfo#ext} 中。
 */
public class ADExt extends BaseVm {

    /**
     * 广告平台标题
     */
    public String title;

    /**
     * 广告内容描述
     */
    public String content;

    /**
     * 广告图片
     */
    public List<String> imgUrl;

    /**
     * 广告图标
     */
    public String adIcon;

    public String adTag;

    /**
     * 广告平台
     */
    public String adSource;

    /**
     * 点击广告跳转链接
     */
    public String clkUrl;

    public String shareImgUrl;

    /**
     * None of the URL lists is initialized here, so each stays null until assigned; callers must
     * null-check before iterating.
     */
    public List<String> impTrackUrl;

    /**
     * 点击广告后，埋点记录。
     */
    public List<String> clkTrackUrl;

    /**
     * Unset int and boolean fields default to 0 and false, so a missing value is indistinguishable
     * from an explicit zero or false.
     */
    public int style;
    public int extendType;
    public boolean openType;

    public int styleType;//样式
    public String detail;//描述
    public String buttonDesc;//引导
    public String logoUrl;//app图标
    public String appPkgName;
    public String videoSize;//视频图片比例
    public int playNum;

    public int iconRight;
    public int newOpenType;
    public int preType;
    public boolean timeReward;
    public int readTime;
    public int rewardGold;
    public int showAdSource;
    public int templateImgSize;
    public boolean detailPageShare;
    public int shareTimes;
    public int shareReadGold;
    public int rewardType;
    public int shareType;
    public int gdtDownload;
    public int goldCondition;
    public String posId;
    public String viewId;
    public String appId;
    public String deeplinkOpenType;
    public String deeplinkUrl;
    public String deeplinkPkgName;
    public List<String> appActiveMonitorUrls;
    public int activationTime;
    public int defaultAdTwiceJump;

    public boolean twiceJump;
    public int jumpTimes;
    public int twiceJumpTime;
    public int onlyDeeplink;
    public List<String> endInstallMonitorUrls;
    public List<String> finishDownloadMonitorUrls;
    public List<String> startDownloadMonitorUrls;
    public List<String> startInstallMonitorUrls;
    public String downloadUrl;
    public boolean showCtaButton;
    public String url;
    public String bakPosId;

    /**
     * The transient fields are skipped by Java serialization, so click state exists only on this
     * in-memory object.
     */
    public transient boolean hasClick; // 点击过后 hasClick=true
    public transient String clickId;
}
