/*
 * Base reward descriptor for the reward dialogs. The type code picks the title icon and reward
 * text, while subclasses supply the subtitle, extra text and description and may replace the
 * image.
 */
package com.wy.ttacg.views.reward;

import com.wy.ttacg.R;

public abstract class RewardInfo {

    public String title;


    public RewardInfo(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public int type;

    /**
     * Only types 1 and 2 map to an icon; any other type gives 0.
     */
    public final int getIconRes() {
        if (1 == type) {
            return R.mipmap.vm_fuli_icon;
        } else if (2 == type) {
            return R.mipmap.ic_boss;
        }
        return 0;
    }

    public final String getRewardText() {
        if (1 == type) {
            return "";
        } else if (2 == type) {
            return "";
        }
        return null;
    }

    public abstract String getSubtitle();

    public abstract String getExtraText();

    public abstract String getDescription();

    public int getImageRes() {
        return R.mipmap.vm_reward_default;
    }
}
