/*
 * Coin reward descriptor with an empty subtitle and description, and a null extra text so the
 * reward dialog hides its extra-tip line. It also shows the coin gift image in place of the
 * default.
 */
package com.wy.ttacg.views.reward;

import com.wy.ttacg.R;

public class CoinRewardInfo extends RewardInfo {

    public CoinRewardInfo(String title, int type) {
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

    @Override
    public int getImageRes() {
        return R.mipmap.vm_coin_gift;
    }
}
