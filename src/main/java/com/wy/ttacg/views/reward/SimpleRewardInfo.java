/*
 * Plain reward descriptor with an empty subtitle and description and a null extra text, so the
 * reward dialog's extra-tip line stays hidden.
 */
package com.wy.ttacg.views.reward;

public class SimpleRewardInfo extends RewardInfo {

    public SimpleRewardInfo(String title, int type) {
        super(title, type);
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getExtraText() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
    }

}
