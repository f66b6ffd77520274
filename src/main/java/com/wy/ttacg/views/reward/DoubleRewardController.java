/*
 * Shows a reward overlay that offers to double a reward through a video ad, with a feed ad below
 * it. Construction builds and shows the overlay at once. Its content listener fills the views,
 * starts the title animation and close countdown, and loads the feed ad. The action button leads
 * to showAd, whose completion closes this overlay and opens a RewardDialogController for the same
 * reward. The close view only becomes clickable when the countdown ends or the feed ad fails, and
 * the destroy listener stops the animator, timer, gradient cycler and ad loader.
 */
package com.wy.ttacg.views.reward;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.FeedAdLoader;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.ad.render.AdRenderer;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.e.adtask.AdTaskType;
import com.wy.ttacg.e.adtask.WithdrawRequester;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.utils.SizeColorSpan;
import com.wy.ttacg.views.animation.GradientCycler;
import com.wy.ttacg.views.overlay.common.DialogHelper;

public class DoubleRewardController {

    /**
     * Assigned only after show() returns, so the close listeners and showAd read this field when
     * they run, not when they are created.
     */
    private Overlay overlay;
    private @NonNull
    BaseFragment fragment;
    private AdTaskType adTaskType;
    private final RewardInfo rewardInfo;
    private Animator animator;
    private CountDownTimer countDownTimer;
    /**
     * Invoked before dismissal, and only on the countdown close path; setCloseAction never calls
     * it.
     */
    public Callback doubleRewardCallback;
    private FeedAdLoader adLoader;
    private GradientCycler rewardView;
    /**
     * Package-visible so DoubleRewardClickAction can log clicks against it; it also names the feed
     * ad's placement and the page-view event.
     */
    String adPlacement = "";

    /**
     * Attached to the close view only when the countdown finishes; the id check means it acts for
     * tv_close alone.
     */
    private View.OnClickListener closeClickListener = v -> {
        switch (v.getId()) {
            case R.id.tv_close:
                if (doubleRewardCallback != null) {
                    doubleRewardCallback.invoke();
                }
                DialogHelper.dismiss(overlay);
                Analytics.trackClick(adPlacement, "");
                break;
        }
    };

    public DoubleRewardController(@NonNull BaseFragment fragment, RewardInfo rewardInfo,
        String adPlacement, AdTaskType adTaskType) {
        this.fragment = fragment;
        this.adTaskType = adTaskType;
        this.rewardInfo = rewardInfo;
        this.adPlacement = adPlacement;
        // The dialog is already on screen when the constructor returns.
        buildOverlay();
    }

    private void buildOverlay() {
        Overlay overlay = Overlay.newInstance(R.layout.dialog_reward).setDismissable(false);
        overlay.setContentListener((dialog, view) -> {
            Analytics.trackPageView(adPlacement);
            ImageView ivTitleIcon = view.findViewById(R.id.iv_title_icon);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
            TextView tvExtra = view.findViewById(R.id.tv_extra);
            Button btnAction = view.findViewById(R.id.btn_action);
            ViewGroup adContainer = view.findViewById(R.id.ad_content_container);
            TextView bannerText = view.findViewById(R.id.tv_banner_text);
            ImageView icon = view.findViewById(R.id.iv_icon);
            TextView tvClose = view.findViewById(R.id.tv_close);

            btnAction.setText("观看视频翻倍");
            tvSubTitle.setText(rewardInfo.getDescription());
            // The 32dp white span covers only the title, from 0 to title.length(); the reward text
            // after the space keeps the view's own style.
            tvTitle.setText(
                TextStyler.from(rewardInfo.title + " " + rewardInfo.getRewardText())
                    .span(new SizeColorSpan(ViewInflater.dp2px(32), App.resources().getColor(R.color.white)), 0, rewardInfo.title.length())
                    .build());
            tvTitle.setPadding(30, 35, 30, 35);
            ViewInflater.setDrawable(tvTitle, rewardInfo.getIconRes(), 1);
            tvExtra.setVisibility(View.GONE);

            animator = AnimationUtils.startLoopAnimation(ivTitleIcon);
            ViewInflater.setDrawable(btnAction, R.mipmap.vm_ic_right_arrow, 1);
            btnAction.setOnClickListener(new DoubleRewardClickAction(this, dialog));
            startCountdown(tvClose);
            ViewInflater.setMargins(btnAction, 0, 24, 0, 20);

            // The feed ad width is the screen width less 150 px, converted to dp. On a 1080 px
            // screen that is 930 px in dp, with a height of 240.
            FeedAdLoader loader =
                FeedAdLoader.create(fragment, adPlacement, 0, adContainer,
                    AdConfig2.SCRAPING_TASK_ID,
                    ViewInflater.px2dp(ViewInflater.getScreenWidth() - 150), 240);
            loader.setSuccessCallback(adInfo -> {
                AdRenderer renderer = AdHelper.getRenderer(adInfo.getAdType());
                // Each branch stores its new cycler in rewardView so the destroy listener can stop
                // it.
                renderer.setShowCallback(() -> {
                    // ad types 1007 and 1014 get the cycler on the whole container
                    if (adInfo.getAdType() == 1007
                        || adInfo.getAdType() == 1014) {
                        rewardView = new GradientCycler();
                        adContainer.setPadding(15, 15, 15, 15);
                        rewardView.setTarget(adContainer);
                        rewardView.start();
                    } else {
                        // The banner text's bottom margin and the close view's top margin always
                        // sum to 16. With multiAdDistance 6 they are 10 and 6.
                        int marginTop = VmConf.load().multiAdDistance;
                        ViewInflater.setMargins(bannerText, 0, 15, 0, 16 - marginTop);
                        ViewInflater.setMargins(tvClose, 0, marginTop, 0, 0);
                        ViewGroup reward = adContainer.findViewById(R.id.reward);
                        rewardView = new GradientCycler();
                        rewardView.setTarget(reward);
                        rewardView.start();
                    }
                });
                renderer.setClickCallback(() -> DialogHelper.dismiss(dialog));
                renderer.render(adInfo, fragment, adContainer);
                // Picking a dislike option later hides adContainer through BannerDislikeListener.
                adInfo.setDislikeListener(new BannerDislikeListener(this, adContainer));
            });
            // With no ad, the countdown is cancelled and the close view works at once via
            // setCloseAction, which skips doubleRewardCallback.
            loader.setFailCallback(s -> {
                setCloseAction(tvClose);
                CountDownUtils.cancel(countDownTimer);
                ViewInflater.hide(adContainer);
            });
            // Kept for the resume and destroy listeners, which both skip it while it is null.
            adLoader = loader.load(false);
        });

        overlay.setResumeListener(() -> {
            if (adLoader != null) {
                adLoader.resume();
            }
        });


        // Releases everything the content listener started; rewardView is nulled after stop so a
        // later pass finds nothing to stop.
        overlay.setDestroyListener(() -> {
            com.wy.ttacg.core.AnimationUtils.cancelAll(animator);
            CountDownUtils.cancel(countDownTimer);
            if (rewardView != null) {
                rewardView.stop();
                rewardView = null;
            }
            if (adLoader != null) {
                adLoader.destroy();
            }
        });

        overlay.show(fragment.getHostActivity());
        this.overlay = overlay;
    }


    /**
     * Requests a video ad under a different task id from the feed ad. On completion it closes this
     * overlay, requests the default withdrawal and opens the follow-up reward dialog with the same
     * reward and placement. On error it only closes the overlay.
     */
    void showAd() {
        VideoAdLoader adLoader = VideoAdLoader.create(fragment, "",
            0, new AdCompleteCallback() {
                @Override
                public void onComplete() {
                    DialogHelper.dismiss(overlay);
                    WithdrawRequester.requestDefaultWithdraw();
                    RewardDialogController.create(fragment, rewardInfo, adPlacement,
                        AdConfig2.SCRAPING_TASK_ID);
                }
            }, AdConfig2.ZHIKE_TASK_ID);
        adLoader.setErrorCallback(s -> {
            DialogHelper.dismiss(overlay);
        });
        adLoader.requestVideo();

    }

    /**
     * A 3100 ms timer with 1000 ms ticks shows 3, 2 and 1 by integer division of the remaining
     * time. It then clears the text and makes the view close the dialog.
     */
    private void startCountdown(TextView closeView) {
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                closeView.setText("");
                closeView.setOnClickListener(closeClickListener);
            }
        };
        countDownTimer.start();
    }

    public static DoubleRewardController create(@NonNull BaseFragment fragment,
        RewardInfo rewardInfo, String adPlacement, AdTaskType adTaskType) {
        return new DoubleRewardController(fragment, rewardInfo, adPlacement, adTaskType);
    }

    /**
     * Makes the close view work immediately with no countdown text, dismissing and logging a click
     * without running doubleRewardCallback.
     */
    public void setCloseAction(TextView tvClose) {
        tvClose.setText("");
        tvClose.setOnClickListener(v -> {
            DialogHelper.dismiss(overlay);
            Analytics.trackClick(adPlacement, "");
        });
    }
}
