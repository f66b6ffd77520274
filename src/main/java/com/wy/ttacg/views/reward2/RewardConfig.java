/*
 * Supplies a reward popup's button text, placement label, daily-limit flag, optional subtitle and
 * icon for both dialogs.
 */
package com.wy.ttacg.views.reward2;

import androidx.annotation.DrawableRes;

public interface RewardConfig {
    /** 按钮文案：观看视频获得 / 观看视频翻倍。 */
    String getButtonText();

    /** 弹窗落点/场景：宝箱气泡弹窗 / 定时领取，用于统计和广告位。 */
    String getPlacement();

    /** 是否每日限制：根据每日限制，决定是否显示余额文案 */
    boolean isDailyLimited();

    /** 可选文案 */
    String getSubtitle();

    /** 图标资源 */
    @DrawableRes int getIconRes();
}
