/*
 * Shows one draw-style video ad full screen and keeps the user on it until a countdown ends.
 * newInstance stores the ad data and completion callback, then onInit renders the ad into its
 * container. For non-template ads it binds the ad's text and action button to an overlay layout
 * and registers that layout as the click area. A 15.2-second countdown then turns the close button
 * into the way out, and back presses are swallowed. Download callbacks drive the button's progress
 * and status, and autoStatusEnabled stops a delayed status change from overwriting a finished or
 * installed state. When the view is destroyed, the callback is told of completion only if the
 * countdown ran to its end.
 */
package com.wy.ttacg.controller.other;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.controller.FragmentActions;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.StringUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.model.video.CAdVideoTTDraw;
import com.wy.ad_sdk.model.video.CAdVideoTTDrawTemplate;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.views.VideoADButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdFragment extends BaseFragment {
    /**
     * Assigned only by newInstance and read in onInit to choose how the ad is rendered.
     */
    private CAdVideoData adData;
    private RelativeLayout adLayout;
    private FrameLayout adContainer;
    private VideoADButton actionButton;
    private TextView closeButton;
    private TextView sourceText;
    private TextView descText;
    private ImageView bgImage;
    private ImageView randomImage;
    private CountDownTimer countdownTimer;
    private AdCompleteCallback adCallback;
    /**
     * Read from VmConf in onInit; when false the overlay shrinks to 190dp and the close button
     * stays hidden during the last five seconds.
     */
    private boolean adClickable;

    /**
     * Becomes true only in the countdown's onFinish; onDestroyView reports completion to the
     * callback only when it is set.
     */
    private boolean countdownFinished;

    /**
     * Cleared by the download-finished and installed callbacks, so the delayed update in
     * scheduleStatusUpdate leaves statuses 5 and 6 in place.
     */
    private boolean autoStatusEnabled = true;

    private boolean downloadStarted = false;
    private boolean downloadFinished = false;
    private boolean installed = false;

    public AdFragment() {
    }


    /**
     * Sets the ad and the callback directly on the new instance; both must be set before onInit
     * runs.
     */
    public static AdFragment newInstance(CAdVideoData adData, AdCompleteCallback callback) {
        AdFragment fragment = new AdFragment();
        fragment.adData = adData;
        fragment.adCallback = callback;
        return fragment;
    }

    @Override
    public int layoutId() {
        return 2131427454;
    }

    @Override
    public boolean onBackPressed() {
        // Consuming every back press means the fragment can only be left through the close button
        // or the null-ad path in bindAd.
        return true;
    }

    /**
     * 手动绑定广告视图
     */
    private void bindAd(TTDrawFeedAd ad) {
        // A non-template ad with no entity has nothing to bind, so the page closes at once.
        if (ad == null) {
            // 如果广告对象为空，关闭页面
            popFragment();
            return;
        }
        // 设置随机背景图
        setRandomBackground();
        // 显示广告布局
        adLayout.setVisibility(View.VISIBLE);
        // 配置未开启点击时调整布局高度
        if (!adClickable) {
            ViewInflater.setHeight(adLayout, ViewInflater.dp2px(190));
        }

        // 填充广告基础数据
        sourceText.setText(StringUtils.isEmpty(ad.getSource()) ? "" : ad.getSource());
        descText.setText(ad.getDescription());
        actionButton.setVisibility(View.VISIBLE);

        //根据交互类型设置按钮状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // The numeric statuses are read by VideoADButton; download ads start at 1 and all
            // other interaction types start at 8.
            actionButton.setStatus(8);
        } else {
            actionButton.setStatus(1);
        }

        //视频播放监听
        ad.setVideoAdListener(new TTDrawFeedAd.VideoAdListener() {

            @Override
            public void onVideoLoad(TTFeedAd ad) {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // A playback error makes the close button visible and clickable at once, so the
                // user is not held until the countdown ends; countdownFinished stays false, so no
                // completion is reported.
                ViewInflater.show(closeButton);
                closeButton.setClickable(true);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
            }


        });
        //下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Guards the division against a zero or unknown total. Multiplying before
                    // dividing keeps the percentage from truncating to zero: 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    if (totalBytes <= 0L) {
                        AdFragment.this.actionButton.setProgress(0);
                    } else {
                        AdFragment.this.actionButton.setProgress((int) (currBytes * 100L / totalBytes));
                    }
                    if(ad != null && !downloadStarted){
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    // A failed download returns the button to status 3, the same state the delayed
                    // update gives download ads.
                    actionButton.setStatus(3);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    autoStatusEnabled = false;
                    actionButton.setStatus(5);
                    if (!downloadFinished) {
                        downloadFinished = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    autoStatusEnabled = false;
                    actionButton.setStatus(6);
                    if (!installed) {
                        installed = true;
                    }
                }

                @Override
                public void onIdle() {

                }
            });
        }

        // Runs after the listeners are attached, so a download event within the first three
        // seconds can switch off the automatic status change first.
        scheduleStatusUpdate(ad);
    }

    private void setRandomBackground() {
        bgImage.setImageResource(2131492868);
        // nextInt(5) yields 0 to 4, and each value picks one of five overlay images, so every
        // outcome is covered.
        int i = new Random().nextInt(5);
        switch (i) {
            case 0:
                randomImage.setImageResource(2131493056);
                break;
            case 1:
                randomImage.setImageResource(2131493057);
                break;
            case 2:
                randomImage.setImageResource(2131493058);
                break;
            case 3:
                randomImage.setImageResource(2131493059);
                break;
            case 4:
                randomImage.setImageResource(2131493060);
                break;

        }
    }

    private void scheduleStatusUpdate(TTDrawFeedAd ad) {
        // The no-argument Handler uses the calling thread's looper, so the runnable runs on that
        // thread three seconds later.
        new Handler().postDelayed(() -> {
            if (!autoStatusEnabled) {
                return;
            }
            // Download ads move to status 3, interaction type 5 moves to 7 and all other types
            // move to 2; the button then plays its animation in every case.
            switch (ad.getInteractionType()) {
                case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                    actionButton.setStatus(3);
                    break;
                case 5:
                    actionButton.setStatus(7);
                    break;
                default:
                    actionButton.setStatus(2);
                    break;
            }
            actionButton.playAnimation();
        }, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CountDownUtils.cancel(countdownTimer);
        // Closing before the countdown finished, for example after a video error, destroys the
        // view without reporting completion.
        if (adCallback != null && countdownFinished) {
            adCallback.onComplete();
        }
    }

    @Override
    public void onInit() {
        adContainer = findView(R.id.ad_container);
        adLayout = findView(R.id.ad_layout);
        sourceText = findView(R.id.source);
        bgImage = findView(R.id.tad_template_bg);
        randomImage = findView(R.id.tad_template_bg_random);
        descText = findView(R.id.tad_description);
        actionButton = findView(R.id.tad_creative_btn);
        // The overlay stays hidden until bindAd shows it; template ads never reach bindAd, so for
        // them it stays gone.
        adLayout.setVisibility(View.GONE);

        closeButton = findView(R.id.close);
        closeButton.setOnClickListener(v -> popFragment());

        adClickable = VmConf.load().ttDrawAdClickChance;

        // Template ads render themselves into the container and skip the manual overlay binding
        // below.
        if (adData instanceof CAdVideoTTDrawTemplate) {
            ((CAdVideoTTDrawTemplate) adData).renderDraw(adContainer);
        }
        if (adData instanceof CAdVideoTTDraw) {
            CAdVideoTTDraw ttDraw = (CAdVideoTTDraw) adData;
            ttDraw.renderDraw(adContainer);
            TTDrawFeedAd adEntity = ttDraw.getAdEntity();
            bindAd(adEntity);
            //注册点击区域
            List<View> customViews = new ArrayList<>();
            customViews.add(adLayout);
            ttDraw.registerClickViews(adLayout, customViews);
        }

        // Counts 15,200 ms in 1,000 ms steps; the extra 200 ms makes the first tick's integer
        // division read 15 (15200 / 1000) instead of 14.
        countdownTimer = new CountDownTimer(15200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                // In the last five seconds, for example at 5,200 ms remaining, so second = 5, the
                // close button is shown but kept unclickable while it counts down; this happens
                // only when clicks are enabled.
                if (second <= 5 && adClickable) {
                    ViewInflater.show(closeButton);
                    closeButton.setClickable(false);
                    closeButton.setText(MessageFormat.format("", second));
                }
            }

            @Override
            public void onFinish() {
                ViewInflater.show(closeButton);
                // Marks the countdown as finished before the user can close, so a later
                // onDestroyView reports completion.
                countdownFinished = true;
                closeButton.setClickable(true);
                closeButton.setText("");
                closeButton.setBackgroundResource(2131493067);
            }
        };
        countdownTimer.start();
    }

}
