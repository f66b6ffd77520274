/*
 * Fixed config for the water-drop reward popup: a doubling button text, no daily limit, a
 * congratulation subtitle and the timing icon.
 */
package com.wy.ttacg.views.reward2;

import androidx.annotation.DrawableRes;

import com.wy.ttacg.R;

public class WaterDropReward implements RewardConfig {
    public int getType() {
        return 2;
    }

    @Override
    public String getButtonText() {
        return "观看视频翻倍";
    }

    @Override
    public String getPlacement() {
        return "水滴奖励";
    }

    @Override
    public boolean isDailyLimited() {
        // False, so the dialogs hide the count line, skip the zero-remaining check, and
        // RewardAdDialog resets the button margins.
        return false;
    }

    @Override
    public String getSubtitle() {
        return "恭喜获得";
    }

    @Override
    public @DrawableRes int getIconRes() {
        return R.mipmap.ic_reward_timing;
    }


}
