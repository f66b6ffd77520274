package com.wy.ad_sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.model.video.CAdVideoBase;
import com.wy.ad_sdk.model.video.CAdVideoTTDraw;
import com.wy.ad_sdk.utils.Ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen page for a draw video ad (CAdVideoTTDraw or CAdVideoTTDrawTemplate), handed over in
 * ObjectCache under "ttDrawVideo". The ad must be watched for COUNTDOWN_SECONDS: then the reward is
 * granted and the close button appears. Back does nothing before that. Closing reports onAdClose.
 */
public class TTDrawVideoActivity extends AppCompatActivity {
    private static final int COUNTDOWN_SECONDS = 15;

    private CAdVideoBase adData;
    private TextView closeButton;
    private CountDownTimer countDownTimer;
    private boolean countdownFinished;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adData = (CAdVideoBase) ObjectCache.getInstance().get("ttDrawVideo");
        if (adData == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout adContainer = new FrameLayout(this);
        root.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        closeButton = new TextView(this);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setBackgroundColor(Color.parseColor("#66000000"));
        closeButton.setPadding(Ui.dpToPx(this, 12), 0, Ui.dpToPx(this, 12), 0);
        closeButton.setText(COUNTDOWN_SECONDS + "s");
        closeButton.setClickable(false);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdownFinished) {
                    closeAd();
                }
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Ui.dpToPx(this, 30), Gravity.TOP | Gravity.RIGHT);
        closeParams.topMargin = Ui.dpToPx(this, 30);
        closeParams.rightMargin = Ui.dpToPx(this, 16);
        root.addView(closeButton, closeParams);
        setContentView(root);

        adData.renderDraw(adContainer);
        if (adData instanceof CAdVideoTTDraw) {
            // The native draw ad reports show and click through the views registered here.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adContainer);
            ((CAdVideoTTDraw) adData).registerClickViews(adContainer, clickViews);
        }

        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L + 200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                countdownFinished = true;
                closeButton.setText("关闭");
                closeButton.setClickable(true);
                RewardVideoListener listener = adData.getRewardVideoAdListener();
                if (listener != null) {
                    listener.onReward();
                }
            }
        };
        countDownTimer.start();
    }

    private void closeAd() {
        RewardVideoListener listener = adData.getRewardVideoAdListener();
        if (listener != null) {
            listener.onAdClose();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (countdownFinished) {
            closeAd();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ObjectCache.getInstance().put("ttDrawVideo", null);
        super.onDestroy();
    }
}
