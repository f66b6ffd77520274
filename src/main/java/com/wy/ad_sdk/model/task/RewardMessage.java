/*
 * Reward reply carrying a gold amount and a remaining count.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

public class RewardMessage extends BaseEntity {
    public int gold;

    public int buildRemain;
}
