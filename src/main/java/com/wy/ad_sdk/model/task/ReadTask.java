/*
 * Serializable description of a single reading or click task, with its ad ids, open type, required
 * read time, reward, jump settings and display texts.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

import java.io.Serializable;

public class ReadTask extends BaseEntity implements Serializable {
    public int adType;
    public int posId;
    public int adId;
    public int openType;
    public String title;
    /**
     * Required reading duration for the task.
     */
    public int readTime;
    public String detail;
    public String clkUrl;
    public String qqText;
    public boolean twiceJump;
    public boolean isLucky;
    public String videoUrlText;
    public String weChatIdText;
    public String buttonDesc;
    public int clickEarnType;
    public int state;
    public int rewardGold;
    /**
     * Timing for the second jump, used when twiceJump is set.
     */
    public int twiceJumpTime;
    public int jumpTimes;
    public String creditName;
}
