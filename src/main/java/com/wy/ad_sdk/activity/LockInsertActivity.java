/*
 * Shows a full-screen ad and closes itself when the ad is closed, when loading fails, or after
 * five minutes. onCreate prepares the window, sets the layout and transparent bars, then calls
 * loadAd, which requests the ad and arms the auto-close timer. The load callback and the timer
 * both finish the activity only while it is still alive. onDestroy releases adVideoData when set,
 * drops any pending timer callback and writes false to the shared "isBackAdShow" cache entry.
 */
package com.wy.ad_sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.WindowHelper;

public class LockInsertActivity extends AppCompatActivity {
    private CAdVideoData adVideoData;
    /**
     * Created in loadAd, so it stays null if loadAd never ran; onDestroy checks for that before
     * clearing it.
     */
    private Handler timerHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adVideoData != null) {
            adVideoData.destroy();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        // Written on every destroy, whichever path ended the screen, so later reads of this key
        // see no ad showing.
        ObjectCache.getInstance().put("isBackAdShow", false);
    }

    private void loadAd() {
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        // Keeps the display on only while this activity's window is visible, so a loading or
        // showing ad is not cut off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BaseAdRequestConfig.Builder builder = new BaseAdRequestConfig.Builder();
        builder.setRequestPosId(10004);
        builder.setGoldPostion(false);
        builder.setAdPage("adPage");
        builder.setAdWidth(310);
        builder.setAdHeight(800);
        builder.setPosition(0);
        builder.setAdType(1081);
        BaseAdRequestConfig adRequestConfig = builder.build();
        AdSdkManager.getInstance().loadAd(this, adRequestConfig, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData adData) {
                // The load can complete after the user has left; the guard avoids rendering into a
                // destroyed activity.
                if (!LockInsertActivity.this.isDestroyed()) {
                    // 设置广告事件监听
                    adData.setAdEventListener(new AdInteractionListener() {
                        @Override
                        public void onRenderFail() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClick(View adView) {
                        }

                        @Override
                        public void onADStatusChanged() {
                        }

                        @Override
                        public void onAdClose() {
                            // Closing the ad ends the activity, which runs the onDestroy cleanup.
                            LockInsertActivity.this.finish();
                        }
                    });
                    adData.renderScreen(LockInsertActivity.this);
                }
            }

            @Override
            public void onAdFail(String s) {
                // A failed load leaves nothing to show, so the empty screen is closed at once
                // unless it is already gone.
                if (!LockInsertActivity.this.isDestroyed()) {
                    LockInsertActivity.this.finish();
                }
            }
        });
        timerHandler = new Handler();
        // This runnable is removed in onDestroy. The isDestroyed check makes a late run a no-op.
        // The delay is 5 * 60 * 1000 = 300000 ms.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LockInsertActivity.this.isDestroyed()) {
                    LockInsertActivity.this.finish();
                }
            }
        }, 5 * 60 * 1000);// 5分钟后关闭
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, while window setup can still take effect.
        WindowHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_back_ad_image);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.transparent);
        immersionBar.init();
        // Called after setContentView because loadAd looks up views in this layout.
        loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

}
