/*
 * Shows a splash ad on its own screen and closes the screen when the ad reports an outcome, fails
 * to load, or a timeout taken from remote config runs out. onInit finds the ad container, starts
 * the ad load, then starts the countdown. A successful load cancels the countdown, so the ad stays
 * up until its own callback closes the screen. countDownTimer is shared by the loader callbacks,
 * the timer and onDestroy, and it is set to null whenever it is cancelled or finishes.
 */
package com.wy.ttacg.controller.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import com.android.base.controller.BaseActivity;
import com.android.base.controller.ViewBindingHelper;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.callback.AdOutcomeCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.SplashAdLoader2;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.remote.model.VmConf;

public class SplashHotActivity extends BaseActivity {
    private FrameLayout adContainer;
    private SplashCountDown countDownTimer;

    /**
     * Several paths can close the screen: the outcome callbacks, the fail callback and the timer.
     * This check skips finish once the activity is already destroyed.
     */
    private void finishIfNotDestroyed() {
        if (!isDestroyed()) {
            finish();
        }
    }

    private void startCountDown() {
        try {
            if (countDownTimer == null) {
                // The timer ticks each second, but only onFinish acts. If reading the timeout
                // throws, no timer is created, and only the ad callbacks can then close the
                // screen.
                countDownTimer = new SplashCountDown(VmConf.load().splashAdTimeOut, 1000L);
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        AdHelper.initIfNeeded();
        SplashAdLoader2 loader = SplashAdLoader2.create(this, getAdPosition(), 0, adContainer, AdConfig2.APP_ID, new AdOutcomeCallback() {
            @Override
            public void onSuccess() {
                finishIfNotDestroyed();
            }

            @Override
            public void onFailure() {
                finishIfNotDestroyed();
            }
        });
        // A loaded ad stops the timeout, so the timer cannot close the screen while the ad is
        // showing.
        loader.setSuccessCallback(data -> cancelCountDown());
        loader.setFailCallback(s -> finishIfNotDestroyed());
        loader.load();
    }

    public static void invoke(Activity hostActivity) {
        if (null != hostActivity) {
            Intent intent = new Intent(hostActivity, SplashHotActivity.class);
            hostActivity.startActivity(intent);
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its onFinish cannot run after the activity is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public int viewId() {
        return R.id.splashRoot;
    }

    @Override
    public void onInit() {
        super.onInit();
        adContainer = findView(R.id.adContainer);
        showSplashAd();
        startCountDown();
        Analytics.trackPageView(getAdPosition());
    }

    private String getAdPosition() {
        return "hotSplash";
    }

    @Override
    public View createBindingView() {
        return ViewBindingHelper.inflate(this);
    }


    @Override
    public int layoutId() {
        return R.layout.activity_hot_splash;
    }

    class SplashCountDown extends CountDownTimer {
        public SplashCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finishIfNotDestroyed();
            // Clearing the field keeps a later cancelCountDown from cancelling a finished timer.
            // It also lets startCountDown build a new timer.
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


}
