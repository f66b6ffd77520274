/*
 * Fixed config for the timed-claim popup: a doubling button text, the same label as placement and
 * subtitle, daily limiting on, and the timing icon.
 */
package com.wy.ttacg.views.reward2;

import androidx.annotation.DrawableRes;

import com.wy.ttacg.R;

public class TimedClaimReward implements RewardConfig {

    public int getType() {
        return 4;
    }

    @Override
    public String getButtonText() {
        return "观看视频翻倍";
    }

    @Override
    public String getPlacement() {
        return "定时领取";
    }

    @Override
    public boolean isDailyLimited() {
        // Daily limited, so the count line shows and the watch button refuses once remaining is
        // zero or less.
        return true;
    }

    @Override
    public String getSubtitle() {
        return "定时领取";
    }

    @Override
    public @DrawableRes int getIconRes() {
        return R.mipmap.ic_reward_timing;
    }


}
