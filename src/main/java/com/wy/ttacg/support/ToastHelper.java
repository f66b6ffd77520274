/*
 * Shows reward toasts by inflating one overlay layout against the application context and passing
 * its root view to ToastUtil. The status variant sets a reward icon, a fixed title and a fixed
 * subtitle. The reward variant sets only the message, plus the subtitle when tips is given.
 * Everything else keeps the layout's own defaults.
 */
package com.wy.ttacg.support;

import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.android.base.application.BaseApp;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.StringUtils;
import com.wy.ttacg.R;
import com.wy.ttacg.databinding.OverlayGameToastBinding;

public class ToastHelper {

    public static void showStatusToast(String message) {
        // Inflated without a parent because the view is attached only through ToastUtil.
        OverlayGameToastBinding binding = OverlayGameToastBinding.inflate(LayoutInflater.from(BaseApp.instance()), null, false);
        binding.icon.setImageResource(R.mipmap.icon_reward_toast);
        binding.title.setText("做任务辛苦了");
        binding.subtitle.setText("恭喜获得奖励");
        binding.message.setText(message);
        ToastUtil.show(binding.getRoot());
    }

    public static void showRewardToast(@Nullable String tips, String message) {
        OverlayGameToastBinding binding = OverlayGameToastBinding.inflate(LayoutInflater.from(BaseApp.instance()), null, false);
        // When tips is empty, the subtitle keeps whatever text the layout defines.
        if (StringUtils.isNotEmpty(tips)) {
            binding.subtitle.setText(tips);
        }
        binding.message.setText(message);
        ToastUtil.show(binding.getRoot());
    }
}
