/*
 * Wraps a reward video that is already loaded with a TTRewardVideoAd and handles its showing and
 * click statistics. loadAd is empty because the entity arrives through the constructor. showAd
 * bumps a persistent show counter, marks playback in ObjectCache, attaches interaction and
 * download listeners, then shows the ad. The interaction listener forwards events and records
 * hits. After a close that followed a click, it appends videoCount to a JSON list in prefs and
 * checks click density against two config thresholds; only the stricter check sets a persistent
 * limit. eCPM is a fixed 5 and the platform string is constant.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.reflect.TypeToken;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CAdVideoTTReward extends CAdVideoBase<TTRewardVideoAd> {

    /**
     * source is fixed here because the ad entity is supplied already loaded.
     */
    public CAdVideoTTReward(TTRewardVideoAd adEntity, BaseAdRequestConfig cAdConfigBean) {
        super(adEntity, cAdConfigBean);
        this.source = "穿山甲激励";
    }

    @Override
    public void loadAd() {

    }

    /**
     * Codes above 10000 drop their last digit (10025 to 1002); smaller codes pass through.
     */
    @Override
    public int getAdType() {
        if(config.getAdType()>10000){
            return config.getAdType()/10;
        }
        return config.getAdType();
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    /**
     * Limits the exposure statistics to the first onAdShow of this instance.
     */
    private boolean isShow;

    @Override
    public void showAd(Activity activity) {
        // ttRewardCount grows on every showAd call, before it is known whether the ad actually
        // shows.
        int b = PrefsHelper.getInt("ttRewardCount", 0);
        b = b + 1;
        PrefsHelper.getEditor().putInt("ttRewardCount", b).apply();
        // Cleared again by either onAdClose or onVideoComplete.
        ObjectCache.getInstance().put("isTTRewardPlaying", true);
        adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                //广告展示回调
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }

                // The listener hears every show; the code below runs once.
                if (isShow) {
                    return;
                }
                hit("exposure", false);
                isShow = true;
                // Once adCashShow reaches 200, clicks are rescaled to a per-100 rate and shows
                // restart at 100, keeping the ratio. Example: 200 shows and 30 clicks become 15
                // clicks, and shows are written as 101.
                int a = PrefsHelper.getInt("adCashShow", 0);
                if (a >= 200) {
                    int clicks = PrefsHelper.getInt("adCashClick", 0);
                    if (clicks >= 0) {
                        clicks = clicks * 100 / a;
                    }
                    PrefsHelper.getEditor().putInt("adCashClick", clicks).apply();
                    a = 100;
                }
                PrefsHelper.getEditor().putInt("adCashShow", a + 1).apply();
            }

            @Override
            public void onAdVideoBarClick() {
                //广告点击回调
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                // Only the first click of this instance is counted. isClick is set afterwards so
                // later clicks skip this block.
                if (!isClick) {
                    hit("click", false);
                    int a = PrefsHelper.getInt("adCashClick", 0);
                    PrefsHelper.getEditor().putInt("adCashClick", a + 1).apply();
                }
                isClick = true;
            }

            @Override
            public void onAdClose() {
                //广告结束关闭回调
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }

                hit("close", false);
                ObjectCache.getInstance().put("isTTRewardPlaying", false);
                // Click-density checks run only when this ad was clicked.
                if (isClick) {
                    // videoCount is read here and only reset below; this class never increments
                    // it.
                    int videoCount = PrefsHelper.getInt("videoCount", 0);
                    String json = PrefsHelper.getString("clickList", "");
                    List<Integer> list;
                    // An empty stored string starts a fresh list; otherwise the JSON is parsed
                    // with Gson.
                    if (StringUtils.isEmpty(json)) {
                        list = new ArrayList<>();
                    } else {
                        Type type = new TypeToken<List<Integer>>() {
                        }.getType();
                        list = JsonUtils.getGson().fromJson(json, type);
                    }
                    // The list is never trimmed, so it grows by one on each clicked close until a
                    // limit clears it.
                    list.add(videoCount);
                    json = JsonUtils.getGson().toJson(list);
                    PrefsHelper.getEditor().putString("clickList", json).apply();

                    // With more than 20 entries, span is the distance between the newest and the
                    // 20th-newest videoCount, plus one. 2000/span is then clicks per 100 videos.
                    // Example: values 150 and 111 give span 40 and rate 50. A rate at or above
                    // adCashPro2 sets the limit.
                    if (list.size() > 20) {
                        int b = list.get(list.size() - 1) - list.get(list.size() - 20) + 1;
                        // The positive check avoids division by zero or a negative rate when the
                        // values do not increase.
                        if (b > 0) {
                            b = 2000 / b;
                            if (AdConfigData.getInstance().getConfig() != null && b >= AdConfigData.getInstance().getConfig().adCashPro2) {
                                ToastUtils.showLong("点击率过高，今日限制游戏");
                                PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                                // Hitting the limit clears videoCount and clickList and returns,
                                // which skips the softer 10-entry check.
                                PrefsHelper.getEditor().putInt("videoCount", 0).apply();
                                PrefsHelper.getEditor().putString("clickList", "").apply();
                                PrefsHelper.getEditor().putString("limitReason", "激励视频点击率异常").apply();
                                return;
                            }
                        }
                    }


                    // The same measure over the last 10 entries, 1000/span, compared with
                    // adCashPro1. It only shows a toast.
                    if (list.size() > 10) {
                        int b = list.get(list.size() - 1) - list.get(list.size() - 10) + 1;
                        if (b > 0) {
                            b = 1000 / b;
                            if (AdConfigData.getInstance().getConfig() != null && b >= AdConfigData.getInstance().getConfig().adCashPro1) {
                                ToastUtils.showLong("点击率过高，请减少点击");
                            }
                        }
                    }

                }

            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }

                // The playing flag is also cleared here, as well as on close.
                ObjectCache.getInstance().put("isTTRewardPlaying", false);

            }

            @Override
            public void onVideoError() {
                //视频播放失败回调
            }

            // A reward is forwarded only when rewardVerify is true; the error code and message are
            // not used.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                //奖励验证回调
                if (rewardVerify && rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }

            @Override
            public void onSkippedVideo() {
                //视频跳过回调

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onSkipped();
                }

                hit("skip", false);
            }
        });

        //监听下载安装状态
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            // Only the first progress callback records the download hit and notifies
            // onDownloadStart.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isStartDownLoad) {
                    hit("download", true);
                    isStartDownLoad = true;
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onDownloadStart();
                    }

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Recorded on every failure callback, not just the first.
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                // Download-finish and install events count only when this ad was clicked.
                // TT_CLICK_TIME stores the moment the download finished.
                if (!isClick) return;
                if (!isDownloadFinish) {

                    PrefsHelper.getEditor().putLong("TT_CLICK_TIME", System.currentTimeMillis()).apply();
                    isDownloadFinish = true;
                    hit("download_finish", true);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onDownloadFinished();
                    }

                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isClick) return;
                if (!isInstallFinish) {
                    isInstallFinish = true;
                    hit("install_finished", true);

                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onInstalled();
                    }

                }
            }
        });

        // Shows on the activity that was passed in, after both listeners are attached.
        adEntity.showRewardVideoAd(activity);
    }

    /**
     * Fixed at 5 whatever the loaded ad's price.
     */
    @Override
    public double getEcpm() {
        return 5d;
    }

    @Override
    public String getPlatFrom() {
        // Constant platform string for this wrapper.
        return "chuanshanjia";
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
