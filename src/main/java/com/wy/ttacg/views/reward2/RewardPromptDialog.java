/*
 * Shows a reward popup without an ad and reports the user's choice through a string callback. The
 * constructor builds and shows the overlay. Its content listener fills the texts, wires the watch
 * button and starts a three-second countdown that ends by turning the time label into a close
 * button. The watch button claims directly in normal UI or plays a video ad otherwise. The destroy
 * listener cancels the countdown.
 */
package com.wy.ttacg.views.reward2;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.DataCallback;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import java.text.MessageFormat;

/**
 * 奖励弹窗，可看视频领取
 */
public class RewardPromptDialog {
    private BaseFragment fragment;
    private Overlay overlay;
    /** 金额 */
    private final String amount;
    /**
     * Remaining count as text; when the config is daily limited the watch button parses it with
     * Integer.parseInt, so it must then be a decimal integer.
     */
    private final String remaining;
    private final String source;
    /**
     * Gets "success" or "close"; may be null, and every call site checks.
     */
    private final DataCallback<String> callback;
    /** 配置信息 */
    private final RewardConfig config;
    /** 3秒倒计时 */
    private CountDownTimer countDownTimer;

    public RewardPromptDialog(@NonNull BaseFragment fragment, String amount, String remaining, String source, RewardConfig config, DataCallback<String> callback) {
        this.fragment = fragment;
        this.amount = amount;
        this.remaining = remaining;
        this.source = source;
        this.callback = callback;
        this.config = config;
        buildOverlay();
    }


    public static RewardPromptDialog create(@NonNull BaseFragment fragment, String amount, String remaining, String source, RewardConfig config, DataCallback<String> callback) {
        return new RewardPromptDialog(fragment, amount, remaining, source, config, callback);
    }


    /**
     * 创建 Overlay 并绑定 UI.
     */
    @SuppressLint("SetTextI18n")
    private void buildOverlay() {
        overlay = Overlay.newInstance(R.layout.dialog_reward_prompts).setDismissable(false);
        overlay.setContentListener((dialog, view) -> {
            Analytics.trackPageViewWithUri(config.getPlacement(), source);
            TextView content = view.findViewById(R.id.tv_content);
            ColorfulButton watchButton = view.findViewById(R.id.tv_watch);
            TextView remainingTime = view.findViewById(R.id.tv_remaining_time);
            TextView textView3 = view.findViewById(R.id.textView3);
            // The button always takes the config's text here, in every UI mode, and gets no
            // drawable.
            watchButton.setText(config.getButtonText());
            // The single quotes around the colour are MessageFormat quoting and drop out;
            // remaining, being a String, is inserted without number grouping.
            content.setText(Html.fromHtml(MessageFormat.format("每天晚上0点整重置视频次数 (还剩<font color='#FF7441'>{0}</font>次）", remaining)));
            content.setVisibility(config.isDailyLimited() ? View.VISIBLE : View.GONE);
            bindWatchButton(watchButton);
            // A null subtitle yields the text "null", which the next line hides.
            textView3.setText(config.getSubtitle() + "");
            textView3.setVisibility(config.getSubtitle() == null ? View.GONE : View.VISIBLE);
            startCountdown(remainingTime);
        });
        // The countdown is the only resource started, so it is all that needs cancelling.
        overlay.setDestroyListener(() -> CountDownUtils.cancel(countDownTimer));
        overlay.show(fragment.getHostActivity());
    }


    /**
     * 按钮绑定
     */
    private void bindWatchButton(ColorfulButton watchButton) {
        watchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // When out of daily views, only a toast is shown; the popup stays and the callback
                // is not called.
                if (config.isDailyLimited() && Integer.parseInt(remaining) <= 0) {
                    ToastUtil.show("今日次数已用完");
                    return;
                }
                // 普通模式直接领取，不走视频
                if (StartupPolicy.isNormalUi()) {
                    if (callback != null) {
                        callback.back("success");
                    }
                    DialogHelper.dismiss(overlay);
                } else {
                    playAd();
                    Analytics.trackClickWithUri(config.getPlacement(), "看视频", source);
                }
            }
        });
    }

    private void playAd() {
        // Only onComplete reports "success"; an error reports "close" after dismissing, and
        // delivered video data just dismisses the popup.
        VideoAdLoader loader = VideoAdLoader.create(fragment, config.getPlacement(), 0, new AdCompleteCallback() {
            @Override
            public void onComplete() {
                DialogHelper.dismiss(overlay);
                if (callback != null) {
                    callback.back("success");
                }
            }
        }, AdConfig2.ZHIKE_TASK_ID);
        loader.setErrorCallback(msg -> {
            DialogHelper.dismiss(overlay);
            ToastUtil.show("视频溜走了，请稍后再试吧！");
            // 播放失败，按关闭回调
            if (callback != null) {
                callback.back("close");
            }
        });
        loader.setSuccessCallback(videoData -> DialogHelper.dismiss(overlay));
        loader.requestVideo();
    }

    /**
     * 启动 3 秒关闭倒计时
     */
    private void startCountdown(TextView closeView) {
        // The first tick sees about 3100 ms, so 3100 / 1000 shows 3, then 2 and 1, before onFinish
        // binds the close mark.
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                bindCloseButton(closeView);
            }
        }.start();
    }

    /**
     * 倒计时结束后显示关闭按钮。
     */
    public void bindCloseButton(TextView closeView) {
        closeView.setText("✕");
        // Closing reports "close" before dismissing, then records the close click.
        closeView.setOnClickListener(v -> {
            if (callback != null) {
                callback.back("close");
            }
            DialogHelper.dismiss(overlay);
            Analytics.trackClickWithUri(config.getPlacement(), "关闭", source);
        });
    }
}
