/*
 * Shows a reward popup that also hosts a feed ad, and reports the user's choice through a string
 * callback. The constructor builds and shows the overlay. Its content listener fills the texts,
 * starts the close-icon animation and requests the feed ad. It also starts a three-second
 * countdown whose end turns the time label into a close button. The watch button either claims
 * directly or plays a video ad, depending on StartupPolicy.isNormalUi(). The ad loader, animators
 * and timer are kept in fields so the resume and destroy listeners can reach them.
 */
package com.wy.ttacg.views.reward2;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.DataCallback;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.FeedAdLoader;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.ad.render.AdRenderer;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.views.animation.GradientCycler;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import java.text.MessageFormat;

/**
 * 奖励弹窗（带信息流广告）
 */
public class RewardAdDialog {
    private BaseFragment fragment;
    private Overlay overlay;
    /** 金额 */
    private final String amount;
    /**
     * Remaining count as text. It is inserted verbatim into the subtitle, and when the config is
     * daily limited the watch button parses it with Integer.parseInt, so it must then be a decimal
     * integer.
     */
    private final String remaining;
    private final String source;
    /**
     * Receives "success" after a direct claim or a completed video, and "close" after closing or a
     * video error. It may be null, and every call site checks for that.
     */
    private final DataCallback<String> callback;
    /** 配置信息 */
    private final RewardConfig config;
    /** 3秒倒计时 */
    private CountDownTimer countDownTimer;

    /**
     * Set from load() inside the content listener and null until then, which is why the resume and
     * destroy listeners check it.
     */
    private FeedAdLoader adLoader;
    private GradientCycler gradientCycler;
    private Animator animator;

    public RewardAdDialog(@NonNull BaseFragment fragment, String amount, String remaining, String source, RewardConfig config, DataCallback<String> callback) {
        this.fragment = fragment;
        this.amount = amount;
        this.remaining = remaining;
        this.source = source;
        this.callback = callback;
        this.config = config;
        buildOverlay();
    }


    public static RewardAdDialog create(@NonNull BaseFragment fragment, String amount, String remaining, String source, RewardConfig config, DataCallback<String> callback) {
        return new RewardAdDialog(fragment, amount, remaining, source, config, callback);
    }


    /**
     * 创建 Overlay 并绑定 UI.
     */
    @SuppressLint("SetTextI18n")
    private void buildOverlay() {
        overlay = Overlay.newInstance(R.layout.dialog_reward_ad).setDismissable(false);
        overlay.setContentListener((dialog, view) -> {
            Analytics.trackPageViewWithUri(config.getPlacement(), source);
            ImageView targetView = view.findViewById(R.id.iv_close);
            TextView title = view.findViewById(R.id.tv_title);
            TextView subTitle = view.findViewById(R.id.tv_content);
            ColorfulButton watchButton = view.findViewById(R.id.tv_watch);
            ViewGroup adContainer = view.findViewById(R.id.ilt_ad_container);
            TextView adHint = view.findViewById(R.id.tv_ad_hint);
            TextView textView3 = view.findViewById(R.id.textView3);
            ImageView imageView = view.findViewById(R.id.imageView);
            TextView remainingTime = view.findViewById(R.id.tv_remaining_time);
            // In normal UI the button shows a plain acknowledgement and gets no red-bag drawable;
            // otherwise it shows the config's text with the drawable.
            watchButton.setText(StartupPolicy.isNormalUi() ? "我知道了" : config.getButtonText());
            if (!StartupPolicy.isNormalUi()) {
                ViewInflater.setDrawable(watchButton, R.mipmap.icon_red_bag, 1);
            }
            imageView.setImageResource(config.getIconRes());
            // Only the amount characters are coloured and resized: for amount "50" the span is 0
            // to 2, leaving "水滴" in the default style.
            title.setText(
                    TextStyler.from(amount + "水滴")
                            .setColor(BaseApp.instance().getResources().getColor(R.color.color_668eff), 0, amount.length())
                            .textSize(32, 0, amount.length())
                            .build()
            );
            // remaining is a String, so MessageFormat inserts it without number grouping. The
            // single quotes around the colour are MessageFormat quoting and drop out, so the font
            // attribute reaches Html.fromHtml unquoted.
            subTitle.setText(Html.fromHtml(MessageFormat.format("每天晚上0点整重置视频次数 (还剩<font color='#FF7441'>{0}</font>次）", remaining)));
            subTitle.setVisibility(config.isDailyLimited() ? View.VISIBLE : View.GONE);

            if (!config.isDailyLimited()) {
                ViewInflater.setMargins(watchButton, 0, 24, 0, 20);
            }
            // 图片循环动画
            animator = AnimationUtils.startLoopAnimation(targetView);
            bindWatchButton(watchButton);
            // A null subtitle becomes the text "null", but the next line hides the view in that
            // case.
            textView3.setText(config.getSubtitle() + "");
            textView3.setVisibility(config.getSubtitle() == null ? View.GONE : View.VISIBLE);

            //广告请求
            FeedAdLoader loader = FeedAdLoader.create(fragment, config.getPlacement(), 0, adContainer, AdConfig2.SCRAPING_TASK_ID, ViewInflater.getScreenWidthDp() - 150, 240);
            loader.setSuccessCallback(adData -> {
                AdRenderer renderer = AdHelper.getRenderer(adData.getAdType());
                renderer.setShowCallback(() -> {
                    // Render type 3 pads the whole container by 15 px and cycles the gradient on
                    // the container itself. Other types cycle it on the iv_ad image inside the
                    // rendered ad.
                    if (adData.getRenderType() == 3) {
                        gradientCycler = new GradientCycler();
                        adContainer.setPadding(15, 15, 15, 15);
                        gradientCycler.setTarget(adContainer);
                        gradientCycler.start();
                    } else {
                        // The hint's last margin and the time label's second margin always sum to
                        // 16: with multiAdDistance 6 they become 10 and 6.
                        int multiAdDistance = VmConf.load().multiAdDistance;
                        ViewInflater.setMargins(adHint, 0, 15, 0, 16 - multiAdDistance);
                        ViewInflater.setMargins(remainingTime, 0, multiAdDistance, 0, 0);
                        ViewGroup adImage = adContainer.findViewById(R.id.iv_ad);
                        gradientCycler = new GradientCycler();
                        gradientCycler.setTarget(adImage);
                        gradientCycler.start();
                    }
                });
                // dialog is the instance passed to the view binder, so a clicked feed ad closes this
                // popup.
                renderer.setClickCallback(() -> DialogHelper.dismiss(dialog));
                renderer.render(adData, fragment, adContainer);
                // Choosing a dislike option clears the rendered ad from the container.
                adData.setDislikeListener(new DislikeHandler(this, adContainer));
            });
            // On a failed load the close button appears at once instead of after the countdown.
            // The timer is cancelled so its onFinish does not rebind it later.
            loader.setFailCallback(result -> {
                bindCloseButton(remainingTime);
                CountDownUtils.cancel(countDownTimer);
                ViewInflater.clear(adContainer);
            });
            adLoader = loader.load(false);
            //启动 3 秒关闭倒计时
            startCountdown(remainingTime);
        });
        //恢复暂停播放
        overlay.setResumeListener(() -> {
            // Resumes the feed ad when the overlay resumes; nothing happens if the content was
            // never bound.
            if (adLoader != null) adLoader.resume();
        });
        //销毁的时候清理资源
        overlay.setDestroyListener(() -> {
            // Releases everything the content listener started: the icon loop, the gradient cycle,
            // the feed ad loader and the countdown.
            AnimationUtils.cancelAll(animator);
            if (gradientCycler != null) {
                gradientCycler.stop();
                gradientCycler = null;
            }
            if (adLoader != null) {
                adLoader.destroy();
            }
            CountDownUtils.cancel(countDownTimer);
        });
        overlay.show(fragment.getHostActivity());
    }


    /**
     * 按钮绑定
     */
    private void bindWatchButton(ColorfulButton watchButton) {
        watchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // When out of daily views, only a toast is shown: the popup stays open and the
                // callback is not called.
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
        // onComplete dismisses and reports "success". The error callback dismisses, shows a toast
        // and reports "close". The success callback only dismisses when video data arrives,
        // leaving the report to onComplete.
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
        // The timer runs 3100 ms in 1000 ms steps. The first tick sees about 3100, so the label
        // shows 3, then 2 and 1, and then onFinish swaps in the close mark. The extra 100 ms keeps
        // the first value from dropping to 2.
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
        // The time label has no click listener before this runs. It is reached from the
        // countdown's onFinish or at once from the feed ad's fail callback.
        closeView.setText("✕");
        closeView.setOnClickListener(v -> {
            if (callback != null) {
                callback.back("close");
            }
            DialogHelper.dismiss(overlay);
            Analytics.trackClickWithUri(config.getPlacement(), "关闭", source);
        });
    }
}
