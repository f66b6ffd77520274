/*
 * Builds one ad event record as public fields. The constructor reads the anonymous and
 * region-filter flags from the shared UserProperty and reads the app version from the SDK context.
 * It turns boolean arguments into 1 or 0 and stamps the client time.
 */
package com.wy.ad_sdk.hit;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.AppUtils;

public class HitData {

    public long timestampClient;

    public String adAction;

    public String os = "android";

    /**
     * app版本号
     */
    public String appVersion;

    public int hasCredit;

    public String adPage;
    public int adPosition;

    public int defaultAd;

    public int downloadAd;


    public long adId;
    public int filterRegion; // 是否是过滤用户
    public int adPos;
    public int anonymous;



    /**
     * Needs AdSdkManager to already hold a non-null UserProperty and context, because the first
     * lines dereference both. The hasCredi argument sets hasCredit, and the separate ans argument
     * sets defaultAd.
     */
    public HitData(String adAction, long adId, boolean hasCredi, int adPos, String adPage, int adPosition, boolean downloadAd, boolean ans) {

        UserProperty property = AdSdkManager.getInstance().getUserProperty();
         this.appVersion = AppUtils.getAppVersionName(AdSdkManager.getInstance().getContext());;
        this.anonymous = property.isAnonymous();
        this.filterRegion = property.isFilterRegion();

        this.adId = adId;
        this.hasCredit = hasCredi ? 1 : 0;
        this.adPos = adPos;
        this.adPage = adPage;
        this.adPosition = adPosition;
        this.defaultAd = ans ? 1 : 0;
        this.downloadAd = downloadAd ? 1 : 0;
        this.adAction = adAction;

        // The time is taken when the record is built, not when it is sent, so a record that is
        // held for a while keeps its creation time.
        this.timestampClient = System.currentTimeMillis();

    }

}
