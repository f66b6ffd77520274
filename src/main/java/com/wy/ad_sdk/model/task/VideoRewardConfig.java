/*
 * Plain settings for a video reward: its name and amount, how many uses remain, and a pop-up
 * percentage, with no logic attached.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

public class VideoRewardConfig extends BaseEntity {

    /**
     * 奖励名称
     */
    public String rewardName;

    /**
     * 奖励数量
     */
    public int rewardNum;

    /**
     * 剩余次数
     */
    public int remainTime;

    /**
     * 弹出比例
     */
    public int popPercent;
}
