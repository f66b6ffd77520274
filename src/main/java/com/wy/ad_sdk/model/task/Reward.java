/*
 * Gold reward attached to one ad, identified by its ad type and ad id.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

public class Reward extends BaseEntity {
    public int adType;
    public int adId;
    public int reward;
}
