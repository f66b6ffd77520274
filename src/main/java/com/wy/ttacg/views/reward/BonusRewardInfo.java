/*
 * Reward descriptor whose extra text is not null, so the reward dialog shows its extra-tip line.
 * Subtitle and description stay empty.
 */
package com.wy.ttacg.views.reward;

public class BonusRewardInfo extends RewardInfo {


    public BonusRewardInfo(String title, int type) {
        super(title, type);
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getExtraText() {
        return "恭喜额外获得";
    }

    @Override
    public String getDescription() {
        return "";
    }

}
