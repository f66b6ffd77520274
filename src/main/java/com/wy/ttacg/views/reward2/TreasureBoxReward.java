/*
 * Fixed config for the treasure-box bubble popup: a watch-to-get button text, daily limiting on, a
 * congratulation subtitle and icon resource 0.
 */
package com.wy.ttacg.views.reward2;

import androidx.annotation.DrawableRes;

public class TreasureBoxReward implements RewardConfig {

    public int getType() {
        return 2;
    }

    @Override
    public String getButtonText() {
        return "观看视频获得";
    }

    @Override
    public String getPlacement() {
        return "宝箱气泡弹窗";
    }

    @Override
    public boolean isDailyLimited() {
        // True, so both dialogs show the remaining-count line and check the count before playing.
        return true;
    }

    @Override
    public String getSubtitle() {
        return "恭喜获得宝箱";
    }

    @Override
    public @DrawableRes int getIconRes() {
        return 0;
    }


}
