/*
 * A splash ad served by the SDK's own API. The constructor requests the ad with SdkLoaderAd.ad3rd,
 * accepts it only if it is complete, and stores it in adEntity before calling onAdLoad.
 * renderSplash, to be called only after that, shows the first image and starts a five-second skip
 * countdown. It also reports exposure and fires the ad's pvUrls. A touch listener records down and
 * up positions and times, which the click handler passes to ApiAdHelper with the ad and config.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.api.ApiAdHelper;
import com.wy.ad_sdk.api.VmAd3rd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.utils.StringUtils;

public class CAdDataApiSplash extends CAdSplashBase<AdEntity.AdExt> {
    private AdLoadCallback<CAdSplashData> callBack;
    private ApiAdHelper apiAdHelper;
    /**
     * Seconds shown on the skip label; it starts at 5 to match the timer's five-second span and
     * drops by one each tick.
     */
    private int closeTime = 5;
    /**
     * The down and up positions, both local to the image and raw on screen, plus the two times,
     * are filled by the touch listener before onClick reads them.
     */
    private Point pointDown = new Point();
    private Point pointUp = new Point();
    private Point rawPointDown = new Point();
    private Point rawPointUp = new Point();
    private long downTime;
    private long upTime;
    private TextView tvJump;

    public CAdDataApiSplash(BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> apiCallBack) {
        super(null, config);
        this.callBack = apiCallBack;
        // The request starts from the constructor, which is why callBack is assigned on the line
        // before.
        loadAd();
    }

    private void loadAd() {
        SdkLoaderAd.getInstance().ad3rd(config.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        callBack.onAdFail("api 接口请求失败" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(VmAd3rd ad3rd) {
                        // An ad counts as loaded only with a result, a non-empty lpUrl and at least one image.
                        if (ad3rd.result != null && StringUtils.isNotEmpty(ad3rd.result.lpUrl)
                                && ad3rd.result.imgs != null && !ad3rd.result.imgs.isEmpty()) {
                            adEntity = ad3rd.result;
                            callBack.onAdLoad(CAdDataApiSplash.this);
                        } else {
                            callBack.onAdFail("api 广告拉取失败");
                        }
                    }
                });
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void renderSplash(final Activity activity, final ViewGroup viewGroup) {
        // Inflated with a null root and then added, so the layout root's own layout params are not
        // applied.
        ViewGroup group = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.sdk_splash_api, null);
        viewGroup.addView(group);
        // Views are found through viewGroup rather than group, so the first matching ids anywhere
        // in the container are used.
        ImageView ivSplash = viewGroup.findViewById(R.id.iv_splash);
        tvJump = viewGroup.findViewById(R.id.tv_jump);
        // Only the first image is shown; onSuccess accepts an ad only when imgs is non-empty.
        Glide.with(activity).load(adEntity.imgs.get(0)).into(ivSplash);

        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }
                hit("skip", true);
                // Cancelling stops further ticks and the onFinish timeover; nulling the timer
                // makes later skip clicks pass over this block.
                if (timer != null) {
                    // 释放资源
                    timer.cancel();
                    timer = null;
                }
            }
        });
        ivSplash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the click listener still fire; because the click runs after
                // ACTION_UP is seen, pointUp and upTime are current when onClick reads them.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pointDown.x = (int) event.getX();
                    pointDown.y = (int) event.getY();
                    rawPointDown.x = (int) event.getRawX();
                    rawPointDown.y = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    pointUp.x = (int) event.getX();
                    pointUp.y = (int) event.getY();
                    rawPointUp.x = (int) event.getRawX();
                    rawPointUp.y = (int) event.getRawY();
                    upTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
                // A new helper is built on every click from the current touch snapshot, for
                // example down at (120,300) and up at (122,301) in the image, plus the raw screen
                // points and both times.
                apiAdHelper = new ApiAdHelper(adEntity, new Point[]{pointDown, pointUp, rawPointDown, rawPointUp}
                        , new long[]{downTime, upTime}, viewGroup, config);
                apiAdHelper.doClick(activity, v);
                hit("click", true);
            }
        });
        // The timer was built when this object was created; starting it begins the countdown that
        // drives tvJump.
        timer.start();
        hit("exposure", false, getAdType());
        // The exposure tracking URLs get viewGroup as well, along with the exposure hit above that
        // uses the configured ad type.
        SdkLoaderAd.getInstance().adApiExposureTracks(adEntity.pvUrls, viewGroup);
    }

    /**
     * 5000 ms total with 1000 ms ticks; the first tick comes right after start, so the label first
     * reads 4, one lower each second after that.
     */
    private CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            closeTime--;
            tvJump.setText("跳过  " + closeTime);
        }

        @Override
        public void onFinish() {
            // At the end the label drops the count, the listener is told the time is over, and
            // "timeover" is reported.
            tvJump.setText("跳过");
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
            hit("timeover", true);
        }
    };
}
