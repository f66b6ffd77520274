/*
 * Describes one third-party or API ad returned by the server: its id, a type code matching one of
 * the constants, the shared AdEntity.AdExt material, and an optional AD slot. The helper checks
 * read apiType and ext fields, and treat a null ext as false. Some constants share a value (GDT
 * and API_CPC are both 1; BD and API_CPD are both 2), so which one is meant depends on the field
 * being compared.
 */
package com.wy.ad_sdk.model;

import android.text.TextUtils;

import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.List;

public class AdInfo3rd extends BaseEntity {
    public static final int GDT = 1;
    public static final int BD = 2;
    public static final int CBS = 45;
    public static final int DA_DI = 3;
    public static final int ZK = 7;
    public static final int ZK_VIDEO = 8;
    public static final int ZK_DOWN = 9;
    public static final int ZK_SHARE = 11;
    @Deprecated
    public static final int NEWS_SHARE = 14;
    @Deprecated
    public static final int DEEP_LINK = 15;
    public static final int TT = 18;
    public static final int Torch = 20;
    public static final int TT_REWARD = 26;
    public static final int MINI_PRO = 25;

    public static final int GDT_REWARD = 38;
    public static final int BD_REWARD = 44;
    public static final int TT_FULL_VIDEO_AS_DEFAULT = 35;
    public static final int OPPO = 22;
    public static final int API_REWARD_VIDEO = 27;
    public static final int SPLASH_ZK = 28;
    public static final int WANDOUJIA = 32;
    public static final int API_VIDEO = 33;
    public static final int LIEYING = 34;
    public static final int ZK_ROUTE = 30;
    public static final int KUAI_GUO = 37;
    public static final int API = 6;
    public static final int MD_VIDEO = 47;
    public static final int API_CPC = 1;
    public static final int API_CPD = 2;
    public static final int SPLASH_FEED = 46;
    public String id;
    public AdEntity.AdExt ext;
    public int type;
    public int apiType;
    public String adId;
    public boolean remain;
    public boolean bubble;
    public AD ad;

    public boolean isApiDownload() {
        // An apiType of 2, the same value as API_CPD, marks an API download ad.
        int apiDown = 2;
        return apiDown == apiType;
    }

    public boolean isMiniProShare() {
        return ext != null && ext.miniOpenStyle == 4;
    }

    public boolean isMiniProgram() {
        return ext != null && ext.isMiniProgram == 1;
    }

    public static class AD extends BaseEntity {
        public boolean showDefaultAd = true;

        public int pos;
        public String defaultAdIdWithRedPak;
        public String defaultAdIdWithoutRedPak;
        public String adId;

        /**
         * A linear search that compares adId with each item's id turned into a string, so adId
         * "12" matches id 12. Because TextUtils.equals is used, a null adId matches nothing
         * instead of throwing. Returns the first match, or null for a null or empty list or when
         * nothing matches.
         */
        public AdEntity.AdInfo getADInfo(List<AdEntity.AdInfo> adInfos) {
            if (CollectionUtils.isNotEmpty(adInfos)) {
                for (AdEntity.AdInfo item : adInfos) {
                    if (TextUtils.equals(adId, String.valueOf(item.id))) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
