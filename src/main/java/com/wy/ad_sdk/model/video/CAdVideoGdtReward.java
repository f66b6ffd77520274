/*
 * Loads a GDT rewarded video (RewardVideoAD), forwards its events to the reward-video listener,
 * and keeps show and click counts in shared preferences. A value cached under "gdt_str" is used
 * once for server-side reward checks. Each close that follows a click adds the current
 * "videoCount" to a JSON list. Click rates taken over the last 20 and the last 10 entries are then
 * compared with two configured limits: crossing the first sets a limit flag and clears the
 * history, while crossing the second only shows a toast.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CAdVideoGdtReward extends CAdVideoBase<RewardVideoAD> {

    /**
     * Set on the first onADShow so that the preference counters are updated at most once per
     * instance.
     */
    private boolean isShow;
    private Activity activity;
    private AdLoadCallback<CAdVideoData> callBack;


    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.activity = activity;
        this.callBack = callBack;
        source = "优量汇激励";
        // Creates the SDK object right away, so adEntity is set before either showAd method can be
        // called.
        loadAd();
    }

    @Override
    public void biddingLoss(double price) {
        super.biddingLoss(price);
        if (adEntity != null) {
            // The price is cast to int, so any fraction is dropped.
            adEntity.sendLossNotification((int) price, 1, "2");
        }
    }

    @Override
    public void biddingWin(double price, double lowPrice) {
        super.biddingWin(price, lowPrice);
        if (adEntity != null) {
            adEntity.sendWinNotification((int) price);
        }
    }

    @Override
    public double getEcpm() {
        double ecpm = 0;
        if (adEntity != null) {
            try {
                ecpm = adEntity.getECPM();
            } catch (Exception e) {

            }
        }
        // Any value of 500 or below, including 0 from a failed or missing lookup, is replaced by
        // 5; for example 800 stays 800, while 300 becomes 5.
        if (ecpm <= 500) {
            ecpm = 5;
        }
        return ecpm;
    }

    @Override
    public int getAdType() {
        return 1008;
    }

    @Override
    public void loadAd() {
        adEntity = new RewardVideoAD(activity, config.getPosId(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                callBack.onAdLoad(CAdVideoGdtReward.this);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }

                if (isShow) {
                    return;
                }
                isShow = true;

                // Keeps the show counter bounded. Once it reaches 200, the click count is rescaled
                // to a base of 100 and the show count is reset to 100. For example, 200 shows and
                // 30 clicks become 30*100/200 = 15 clicks, and then 101 shows are stored below.
                int adCashShow = PrefsHelper.getInt("adCashShow", 0);
                if (adCashShow >= 200) {
                    int adCashClick = PrefsHelper.getInt("adCashClick", 0);
                    if (adCashClick >= 0) {
                        adCashClick = adCashClick * 100 / adCashShow;
                    }
                    PrefsHelper.getEditor().putInt("adCashClick", adCashClick).apply();
                    adCashShow = 100;
                }
                // Runs on every first show, adding one to the counter or to the value just reset.
                PrefsHelper.getEditor().putInt("adCashShow", adCashShow + 1).apply();
            }

            @Override
            public void onADExpose() {
                // The exposure hit is sent only once per instance.
                if (!isExposure) {
                    isExposure = true;
                    hit("exposure", false);
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                // Both checks come before isClick is set to true, so the hit and the stored click
                // counter change only on the first click; the listener is told about every click.
                if (!isClick) {
                    hit("click", false);
                }

                if (!isClick) {
                    int adCashClick = PrefsHelper.getInt("adCashClick", 0);
                    PrefsHelper.getEditor().putInt("adCashClick", adCashClick + 1).apply();
                }
                isClick = true;
            }

            @Override
            public void onVideoComplete() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
                hit("video_end", false);
            }

            @Override
            public void onADClose() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }

                // The close hit is sent on every close; the click-rate checks below run only when
                // this ad was clicked.
                hit("close", false);

                if (isClick) {
                    // The current videoCount is recorded as is; nothing in this class increases
                    // it.
                    int videoCount = PrefsHelper.getInt("videoCount", 0);
                    String clickListJson = PrefsHelper.getString("clickList", "");
                    List<Integer> clickList;
                    // A blank value means no history or a history cleared by the limit branch, so
                    // an empty list is used instead of parsing.
                    if (StringUtils.isBlank(clickListJson)) {
                        clickList = new ArrayList<>();
                    } else {
                        clickList = JsonUtils.getGson().fromJson(clickListJson, new TypeToken<List<Integer>>() {
                        }.getType());
                    }
                    clickList.add(videoCount);
                    // The list is saved before the checks, so it keeps growing by one entry for
                    // each clicked close until the limit branch clears it.
                    PrefsHelper.getEditor().putString("clickList", JsonUtils.getGson().toJson(clickList)).apply();
                    if (clickList.size() > 20) {
                        // clickCount is the span of video numbers covered by the last 20 clicks,
                        // and 2000/clickCount gives the clicks per 100 videos. For example, if
                        // those clicks span videos 61 to 100, then clickCount is 40 and the rate
                        // is 50.
                        int clickCount = clickList.get(clickList.size() - 1) - clickList.get(clickList.size() - 20) + 1;
                        if (clickCount > 0) {
                            int clickRate = (1000 * 2) / clickCount;
                            if (AdConfigData.getInstance().getConfig() != null && clickRate >= AdConfigData.getInstance().getConfig().adCashPro2) {
                                //禁玩游戏
                                ToastUtils.showLong("点击率过高，今日限制游戏");
                                // Sets the limit flag and reason, resets the counter and the click
                                // history, and returns so that the 10-entry warning below is
                                // skipped.
                                PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                                PrefsHelper.getEditor().putInt("videoCount", 0).apply();
                                PrefsHelper.getEditor().putString("clickList", "").apply();
                                PrefsHelper.getEditor().putString("limitReason", "激励视频点击率异常").apply();
                                return;
                            }
                        }
                    }

                    if (clickList.size() > 10) {
                        // Same calculation over the last 10 clicks: 1000/clickCount, so 10 clicks
                        // over 20 videos gives 50. This branch only shows a toast and stores
                        // nothing.
                        int clickCount = clickList.get(clickList.size() - 1) - clickList.get(clickList.size() - 10) + 1;
                        if (clickCount > 0) {
                            int clickRate = 1000 / clickCount;
                            if (AdConfigData.getInstance().getConfig() != null && clickRate >= AdConfigData.getInstance().getConfig().adCashPro1) {
                                ToastUtils.showLong("点击率过高，请减少点击");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(AdError adError) {
                if (callBack != null) {
                    callBack.onAdFail(adError.getErrorMsg());
                }
            }
        });
        // The cached value is cleared before use, so it is attached to one load only; when it is
        // empty, no verification options are set.
        String gdtStr = ObjectCache.getInstance().get("gdt_str");
        if (StringUtils.isNotEmpty(gdtStr)) {
            ObjectCache.getInstance().put("gdt_str", "");
            adEntity.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setUserId(AdSdkManager.getInstance().getUserId())
                    .setCustomData(gdtStr).build());
        }
        adEntity.loadAD();
    }

    @Override
    public void showAd(Fragment mFragment) {
        // Both overloads show through the SDK object, which only needs the activity it was created
        // with; the fragment and activity arguments are not used.
        adEntity.showAD();
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.showAD();
    }

    @Override
    public String getPlatFrom() {
        return "tencent";
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
