package com.wy.ad_sdk.api;

import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.BaseEntity;

/**
 * Reply of the server-API ad request ("ap-third/3rd/getThirdAd"): the ad itself.
 */
public class VmAd3rd extends BaseEntity {
    public AdEntity.AdExt result;
}
