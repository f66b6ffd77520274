/*
 * Holds at most one preloaded full-screen video ad in a process-wide singleton. It also shows that
 * ad and reports back when it closes. setPosId must be called with a non-empty id before
 * loadVideo, or loading does nothing. loadVideo stores a successful result in fullVideo. showFull
 * either shows that ad and calls the callback when it closes, or calls the callback at once.
 * Closing the ad clears the slot, so the next loadVideo can fetch a fresh one.
 */
package com.wy.ad_sdk.model.cache;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.StringUtils;

public class FullVideoCache {

    /**
     * Created lazily on first access, with no locking.
     */
    private static FullVideoCache instance;
    private CAdVideoData fullVideo;
    /**
     * An empty id blocks loading, so this must be set first.
     */
    private String posId = "";

    public static FullVideoCache getInstance() {
        if (instance == null) {
            instance = new FullVideoCache();
        }
        return instance;
    }

    public void loadVideo(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only one ad is kept. A new request is made only after the held one has been shown and
        // closed.
        if (fullVideo != null) {
            return;
        }
        if (StringUtils.isEmpty(posId)) {
            return;
        }
        // Apart from the position id, every request field is a fixed value, including request
        // position 10006 and ad type 1089.
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(10006)
                .setAppId("")
                .setPositionId(posId)
                .setGoldPostion(false)
                .setAdPage("")
                .setAdType(1089)
                .setPosition(1)
                .setCheckCache(true)
                .build();

        // A failure only logs, so fullVideo stays null and showFull falls through to calling the
        // callback at once.
        AdSdkManager.getInstance().loadVideoAd(activity, config, new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdFail(String msg) {
                //拉取失败
                Log.e("----", msg + "");
            }

            @Override
            public void onAdLoad(CAdVideoData data) {
                //拉取成功
                fullVideo = data;
                Log.e("----", "");
            }
        });
    }

    /**
     * This takes effect on the next loadVideo call. It does not affect an ad already held.
     */
    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * The callback is called exactly once in each branch, either immediately or when the ad
     * closes. So call must not be null.
     */
    public void showFull(Activity activity, boolean finish, final ActionCallback call) {
        if (fullVideo != null && activity != null && !finish) {
            fullVideo.setRewardAdListener(new RewardVideoListener() {
                @Override
                public void onSkipped() {
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onReward() {
                }

                public void onExtraReward() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick(View view) {

                }

                @Override
                public void onAdClose() {
                    // Clearing the slot before notifying lets the callback start a new loadVideo,
                    // which would otherwise return early.
                    fullVideo = null;
                    call.onAction();
                }

                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadFinished() {

                }

                @Override
                public void onDownLoading(long p0, long p1) {

                }

                @Override
                public void onInstalled() {

                }
            });
            fullVideo.showAd(activity);
        } else {
            call.onAction();
        }
    }
}
