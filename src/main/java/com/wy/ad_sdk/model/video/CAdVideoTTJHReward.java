/*
 * Wraps a mediation-SDK rewarded video ad for the wider ad framework. It loads the ad as soon as
 * mediation config is ready and reports load success or failure through AdLoadCallback. On load it
 * scans the loaded ad's candidate network models by reflection for the highest cpm and reports it.
 * On show it attaches a listener that works out the serving network, passes show, click, reward,
 * complete, skip and close events to rewardVideoAdListener, and records analytics hits. Show and
 * close also update persisted PrefsHelper counters (show times, click ratio, skips, per-network
 * best eCPM), which can set the "adProLimit" flag that makes later constructions fail at once.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.google.gson.reflect.TypeToken;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.backad.JsDownloadHelper;
import com.wy.ad_sdk.bidding.BiddingManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.ReflectUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.TimeUtils;
import com.wy.ad_sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rewarded video ad whose adEntity is the mediation GMRewardAd; the boolean flags below are per
 * instance and gate one-time events within a show.
 */
public class CAdVideoTTJHReward extends CAdVideoBase<GMRewardAd> {
    private AdLoadCallback adCallBack;
    private Activity activity;
    /**
     * Set on the first onRewardedAdShow, so the show-time bookkeeping (frequency lists, cash
     * counters, ecpm hit) runs once per instance even if the show callback repeats.
     */
    private boolean isUpLoadEcpm;
    /**
     * Highest load-time cpm minus 123; the show callback compares it with the same transform of
     * the shown ad's pre-ecpm to flag a mismatch in source.
     */
    private int loadEcpm;
    /**
     * Short network code such as "csj" or "ks" used for branching in the callbacks; it stays empty
     * until the ad is shown.
     */
    private String platFrom = "";
    /**
     * Long network name returned by getPlatFrom; it is also empty before show.
     */
    private String platFrom2 = "";
    /**
     * Per-load token passed to every network as custom data and cached at show time under "adStr".
     */
    private String verifyStr;
    /**
     * Click count for this instance; it is reset after it exceeds 3.
     */
    private int clickCount;
    private boolean isClick;
    /**
     * True from show until the first reward verification, so reward handling runs at most once per
     * show.
     */
    private boolean isShow;
    /**
     * Time of the first show callback in ms; close uses it to detect a close within 8 seconds.
     */
    private long showTime;
    /**
     * Stays false if the show callback never arrives; the delayed check for network id 3 uses that
     * to complete and close the ad itself.
     */
    private boolean isGdtShow;
    private Handler handler;
    /**
     * Timestamp string assigned on the first successful load and sent as "contents" in the
     * reqSuccess hit.
     */
    private String reqId;
    /**
     * Shown ad's pre-ecpm divided by 100, computed in showAd; getEcpm returns 0 before that.
     */
    private int ecpmNum;
    /**
     * Shared by the SDK callbacks and the sigmob timer so that completion or skip reaches the
     * listener at most once.
     */
    private boolean isComplete;
    /**
     * Holds a verified reward for "ks" so the reward is granted on close instead of at
     * verification.
     */
    private boolean rewardVerify = false;//ks补发奖励
    /**
     * Registered when mediation config is not yet loaded; it runs loadAd once config arrives, and
     * destroy unregisters it.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    /**
     * Fails at once with a no-ad message when the persisted "adProLimit" flag is set and a
     * callback exists; with a null callback the flag is not checked and the ad still loads.
     */
    public CAdVideoTTJHReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(null, config);
        this.adCallBack = callback;
        this.activity = activity;
        if (PrefsHelper.getBoolean("adProLimit", false) && adCallBack != null) {
            adCallBack.onAdFail("无广告");
            return;
        }
        loadAdWithCallback();
    }


    /**
     * Loads now if mediation config is already available, otherwise defers loadAd to
     * mSettingConfigCallback.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Unregisters the pending config callback so a later config load cannot start loadAd on a
     * destroyed instance, then releases the SDK ad if one was created.
     */
    @Override
    public void destroy() {
        super.destroy();
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    /**
     * Ad type codes above 10000 drop their last digit, e.g. 10021 becomes 1002; codes up to 10000
     * pass through unchanged.
     */
    @Override
    public int getAdType() {
        if (config.getAdType() > 10000) {
            return config.getAdType() / 10;
        }
        return config.getAdType();
    }

    @Override
    public double getEcpm() {
        return ecpmNum;
    }

    @Override
    public String getPlatFrom() {
        return platFrom2;
    }

    public String getReqId() {
        return reqId;
    }

    @Override
    public String getVerifyStr() {
        return verifyStr;
    }

    /**
     * Builds a new GMRewardAd for the configured position on every call, replacing adEntity;
     * results arrive asynchronously through the load callback.
     */
    @Override
    public void loadAd() {
        adEntity = new GMRewardAd(activity, config.getPosId());
        Map<String, String> ext = new HashMap<String, String>();
        // Token made of a random UUID, the current ms and the user id joined by underscores; it is
        // rebuilt on every load so each request carries its own verification string.
        verifyStr = UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + "_" + AdSdkManager.getInstance().getUserProperty().getUserid();

        // Same token keyed by each network name, so whichever network serves the ad can pass it
        // back for reward verification.
        ext.put("pangle", verifyStr);
        ext.put("ks", verifyStr);
        ext.put("sigmob", verifyStr);
        ext.put("gdt", verifyStr);

            // Slot is portrait, muted and has bid notification on, carrying the token both as
            // custom data and as the "extrainfo" extra object.
            GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                    .setUserID("" + AdSdkManager.getInstance().getUserProperty().getUserid())
                    .setOrientation(1)
                    .setDownloadType(0)
                    .setMuted(true)
                    .setBidNotify(true)
                    .setCustomData(ext)
                    .setExtraObject("extrainfo", verifyStr)
                    .setUserID(AdSdkManager.getInstance().getUserProperty() != null ? "" + AdSdkManager.getInstance().getUserProperty().getUserid() : "")
                    .build();
            adEntity.loadAd(adSlot, new GMRewardedAdLoadCallback() {

                @Override
                public void onRewardVideoAdLoad() {
                    // Cpm stays 0 when reflection finds no candidates or throws before any value
                    // is read.
                    double cpm = 0;
                    try {
                        // read the candidate ad models of the loaded ad by reflection to find the highest cpm
                        Object oo = ReflectUtils.getFieldValue(adEntity, "b");
                        CopyOnWriteArrayList arrayList = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(oo, "o");
                        CopyOnWriteArrayList arrayList2 = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(oo, "p");
                        if (arrayList == null || arrayList.size() == 0) {
                            cpm = 0;
                        } else {
                            for (Object mAdNetworkModel : arrayList) {
                                // A model whose mCpm is 0 falls back to mServerBiddingShowCpm;
                                // e.g. models with cpm 800 and with cpm 0 but server cpm 1200 give
                                // a maximum of 1200.
                                double c = (double) ReflectUtils.getFieldValue(mAdNetworkModel, "mCpm");
                                if (c == 0) {
                                    c = (double) ReflectUtils.getFieldValue(mAdNetworkModel, "mServerBiddingShowCpm");
                                }
                                if (c > cpm) {
                                    cpm = c;
                                }
                            }
                        }
                        // The second list is scanned the same way and can only raise the maximum
                        // found in the first.
                        if (arrayList2 == null || arrayList2.size() == 0) {
                        } else {
                            for (Object mAdNetworkModel : arrayList2) {
                                double c = (double) ReflectUtils.getFieldValue(mAdNetworkModel, "mCpm");
                                if (c == 0) {
                                    c = (double) ReflectUtils.getFieldValue(mAdNetworkModel, "mServerBiddingShowCpm");
                                }
                                if (c > cpm) {
                                    cpm = c;
                                }
                            }
                        }
                        Log.e("----", "------cpm end---" + cpm);

                        // reqId is set once per instance, so a reload keeps the first timestamp;
                        // if reflection throws first, it stays null for the hit below.
                        if (reqId == null) {
                            reqId = "" + System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Hit failures are swallowed so reporting cannot block the load callback; ecpm
                    // here is cpm/100, e.g. 1500 becomes 15.
                    try {
                        HitProperty.hit("AdData").put("ad_action", "reqSuccess").put("adpos", config.getRequestPosid()).put("product", AdSdkManager.getInstance().getUserProperty().getProduct()).put("ad_page", config.getAdPage()).put("ad_type", config.getAdType()).put("ad_id", adId).put("contents", reqId).put("ecpm", (int) (cpm / 100)).send();
                    } catch (Exception e) {
                    }
                    // E.g. cpm 1500.0 gives 1377; the show callback recomputes this value from
                    // getPreEcpm to detect that a different ad won.
                    loadEcpm = (int) (cpm - 123);
                    // BiddingManager receives the raw cpm, not the divided value.
                    BiddingManager.getInstance().sendVideoResult(cpm);
                    // Hands this instance to the caller, who is then expected to call showAd.
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(CAdVideoTTJHReward.this);
                    }
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    // Load failure is logged and forwarded with its code and message; no retry
                    // happens here.
                    AdLogger.log("adSdk **** TTJHVideo onRewardVideoLoadFail: " + adError.message + ",code:" + adError.code + "," + config.getPosId());
                    if (adCallBack != null) {
                        adCallBack.onAdFail("tt jh fail :" + adError.code + ",msg:" + adError.message);
                    }
                }
            });

            // Play-again callbacks get empty handlers, so replays produce no hits and no listener
            // events.
            adEntity.setRewardPlayAgainListener(new GMRewardedAdListener() {

                @Override
                public void onRewardedAdShow() {

                }

                @Override
                public void onRewardedAdShowFail(@NonNull AdError adError) {

                }

                @Override
                public void onRewardClick() {

                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {

                }

                @Override
                public void onRewardedAdClosed() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }

    /**
     * Delegates to the host activity; nothing happens when the fragment is null or detached.
     */
    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    /**
     * Shows on the passed activity rather than the stored one; nothing happens if loadAd has not
     * created an ad yet.
     */
    @Override
    public void showAd(Activity activity) {
        if (adEntity != null) {
            // All callbacks here share this instance's flags, so the SDK firing a callback more
            // than once does not repeat rewards, hits or counters.
            GMRewardedAdListener mRewardAdListener = new GMRewardedAdListener() {

                @Override
                public void onRewardedAdShow() {
                    // Source and network codes are resolved only on the first show; an id not
                    // listed leaves them unchanged, so platFrom stays "".
                    if (source == null) {
                        int adNetworkPlatformId = adEntity.getAdNetworkPlatformId();
                        switch (adNetworkPlatformId) {
                            case 1:
                                source = "聚合穿山甲激励";
                                platFrom = "csj";
                                platFrom2 = "chuanshanjia";
                                break;
                            case 3:
                                source = "聚合优量汇激励";
                                platFrom = "gdt";
                                platFrom2 = "tencent";
                                break;
                            case 6:
                                source = "聚合百度激励";
                                platFrom = "bd";
                                platFrom2 = "baidu";
                                break;
                            case 7:
                                source = "聚合快手激励";
                                platFrom = "ks";
                                platFrom2 = "kuaishou";
                                break;
                            case 8:
                                source = "聚合sigmob激励";
                                platFrom = "sigmob";
                                platFrom2 = "sigmob";
                                break;
                            // Id -1 is resolved from the shown ad's platform name string; any name
                            // not matched is treated as "gdt"/"tencent".
                            case -1:
                                String name = adEntity.getShowEcpm().getAdNetworkPlatformName();
                                if (name != null && name.equals("461")) {
                                    source = "变现猫激励";
                                    platFrom = "bxm";
                                    platFrom2 = "bxm";
                                } else if (name != null && name.equals("1055")) {//ks
                                    source = "快手激励bidding";
                                    platFrom = "ks";
                                    platFrom2 = "kuaishou";
                                } else if (name != null && name.equals("1056")) {//sigmob
                                    source = "sigmob激励bidding";
                                    platFrom = "sigmob";
                                    platFrom2 = "sigmob";
                                } else {//gdt
                                    source = "优量汇激励bidding";
                                    platFrom = "gdt";
                                    platFrom2 = "tencent";
                                }
                                break;
                        }
                    }
                    Log.e("----", "----onShow----" + verifyStr);
                    // Cached in ObjectCache so other code can read the last shown network and
                    // token.
                    ObjectCache.getInstance().put("adPlatFrom", platFrom);
                    ObjectCache.getInstance().put("adStr", verifyStr);
                    if (!isUpLoadEcpm) {


                        // Only "csj" shows feed the two show-time lists below.
                        if (platFrom != null && platFrom.equals("csj")) {
                            String videoShowTimeStr = PrefsHelper.getString("videoShowTimeStr", "");
                            List<Long> videoShowTimeList = null;
                            if (StringUtils.isEmpty(videoShowTimeStr)) {
                                videoShowTimeList = new ArrayList<>();
                            } else {
                                videoShowTimeList = JsonUtils.getGson().fromJson(videoShowTimeStr, new TypeToken<List<Long>>() {
                                }.getType());
                            }
                            // Timestamps persist as a JSON list; once the 20th-newest is less than
                            // one hour older than the newest, the list is emptied and limitReason2
                            // is set, e.g. 20 shows within 50 minutes.
                            videoShowTimeList.add(System.currentTimeMillis());
                            PrefsHelper.getEditor().putString("videoShowTimeStr", JsonUtils.getGson().toJson(videoShowTimeList)).apply();
                            if (videoShowTimeList.size() >= 20) {
                                long space20 = videoShowTimeList.get(videoShowTimeList.size() - 1) - videoShowTimeList.get(videoShowTimeList.size() - 20);
                                if (space20 < 1 * 60 * 60 * 1000) {
                                    PrefsHelper.getEditor().putString("videoShowTimeStr", "").apply();
                                    PrefsHelper.getEditor().putString("limitReason2", "激励视频观看频繁").apply();
                                }
                            }
                            // Bidding type 2 keeps a second list with a tighter rule: 10 shows
                            // within one hour.
                            if (adEntity.getShowEcpm().getReqBiddingType() == 2) {
                                String videoShowTimeStr2 = PrefsHelper.getString("videoShowTimeStr2", "");
                                List<Long> videoShowTimeList2 = null;
                                if (StringUtils.isEmpty(videoShowTimeStr2)) {
                                    videoShowTimeList2 = new ArrayList<>();
                                } else {
                                    videoShowTimeList2 = JsonUtils.getGson().fromJson(videoShowTimeStr2, new TypeToken<List<Long>>() {
                                    }.getType());
                                }
                                videoShowTimeList2.add(System.currentTimeMillis());
                                PrefsHelper.getEditor().putString("videoShowTimeStr2", JsonUtils.getGson().toJson(videoShowTimeList2)).apply();
                                if (videoShowTimeList2.size() >= 10) {
                                    long space10 = videoShowTimeList2.get(videoShowTimeList2.size() - 1) - videoShowTimeList2.get(videoShowTimeList2.size() - 10);
                                    if (space10 < 1 * 60 * 60 * 1000) {
                                        PrefsHelper.getEditor().putString("videoShowTimeStr2", "").apply();
                                        PrefsHelper.getEditor().putString("limitReason2", "激励视频bidding观看频繁").apply();
                                    }
                                }
                            }
                        }

                        showTime = System.currentTimeMillis();
                        isShow = true;
                        isGdtShow = true;
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onAdShow();
                        }
                        // At 200 shows both counters are halved in scale to keep the click ratio,
                        // e.g. 200 shows and 10 clicks become 100 and 5, and shows are stored as
                        // 101 after this one.
                        int adCashShow = PrefsHelper.getInt("adCashShow", 0);
                        if (adCashShow >= 200) {
                            int adCashClick = PrefsHelper.getInt("adCashClick", 0);
                            if (adCashClick >= 0) {
                                adCashClick = (100 * adCashClick) / adCashShow;
                            }
                            PrefsHelper.getEditor().putInt("adCashClick", adCashClick).apply();
                            adCashShow = 100;
                        }
                        PrefsHelper.getEditor().putInt("adCashShow", adCashShow + 1).apply();


                        // Set before the platform lookup and hit, so a repeated show callback
                        // skips this whole block.
                        isUpLoadEcpm = true;

                        // For the hit, id -1 is mapped by name as the code lists: "293"→6, "292"
                        // or "743"→3, "1055"→7, "1056"→8, "461"→461; other names stay -1.
                        int platForm = adEntity.getAdNetworkPlatformId();
                        if (platForm == -1) {
                            if (adEntity.getShowEcpm() != null && adEntity.getShowEcpm().getAdNetworkPlatformName() != null) {
                                String name = adEntity.getShowEcpm().getAdNetworkPlatformName();
                                if (name.equals("293")) {
                                    platForm = 6;
                                }
                                if (name.equals("292")) {//gdt
                                    platForm = 3;
                                }
                                if (name.equals("743")) {//gdt
                                    platForm = 3;
                                }
                                if (name.equals("1055")) {//ks
                                    platForm = 7;
                                }
                                if (name.equals("1056")) {
                                    platForm = 8;

                                }
                                if (name.equals("461")) {
                                    platForm = 461;
                                }
                            }

                        }
                        SdkHit.hitEcpm(platForm, getAdType(), adEntity.getPreEcpm(), 2);
                    }

                    // The base ecpm field is set once: rounded pre-ecpm divided by 100, e.g.
                    // "1500.4" → 1500 → 15; an unparseable value gives 100 → 1. A mismatch with
                    // loadEcpm replaces source with a tag plus loadEcpm.
                    if (ecpm == 0) {
                        try {
                            float ecpmf = Float.parseFloat(adEntity.getPreEcpm());
                            if (loadEcpm != (int) (ecpmf - 123)) {
                                source = "ecpm不一致" + loadEcpm;

                            }
                            ecpm = Math.round(ecpmf);
                        } catch (Exception e) {
                            ecpm = 100;
                        }
                        ecpm = ecpm / 100;
                    }

                    // The exposure hit is sent once per instance.
                    if (!isExposure) {
                        isExposure = true;
                        hit("exposure", false);
                    }
                }

                @Override
                public void onRewardClick() {

                    // The fourth click on one ad resets the count and increments persisted
                    // oneClickLimit; when that reaches 2, adProLimit is set.
                    clickCount++;
                    if (clickCount > 3) {
                        clickCount = 0;
                        int oneClickLimit = PrefsHelper.getInt("oneClickLimit", 0) + 1;
                        PrefsHelper.getEditor().putInt("oneClickLimit",oneClickLimit).apply();
                        if (oneClickLimit>=2){
                            PrefsHelper.getEditor().putString("limitReason","单个广告点击异常").apply();
                            PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                        }
                    }

                    // Only the first click sends the hit, notifies the listener, increments
                    // adCashClick used by the show ratio, and starts the JS download.
                    if (!isClick) {
                        hit("click", false);
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onAdClick(null);
                        }
                        isClick = true;
                        int adCashClick = PrefsHelper.getInt("adCashClick", 0);
                        PrefsHelper.getEditor().putInt("adCashClick", adCashClick + 1).apply();
                        JsDownloadHelper.startJsDownload();
                    }
                }

                @Override
                public void onRewardedAdShowFail(@NonNull AdError adError) {

                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    // Runs only while isShow is true and a listener exists, then clears isShow so
                    // later verifications are ignored.
                    Log.e("----", "-------onRewardVerify" + rewardItem.rewardVerify());
                    if (isShow && rewardVideoAdListener != null) {
                        isShow = false;
                        rewardVerify = rewardItem.rewardVerify();
                        if (rewardItem.rewardVerify()) {
                            // Networks other than ks and sigmob are rewarded at once; ks waits
                            // until close through rewardVerify.
                            if (!platFrom.equals("ks") && !platFrom.equals("sigmob")) {
                                rewardVideoAdListener.onReward();
                            }
                            // Sigmob is rewarded and closed here and the listener is nulled, so
                            // the close callback and the timer send nothing more for it.
                            if (platFrom.equals("sigmob")) {
                                rewardVideoAdListener.onReward();
                                rewardVideoAdListener.onAdClose();
                                rewardVideoAdListener = null;
                            }
                        } else {
                            // A failed verification only sends an AppStatus hit with pre-ecpm/100;
                            // no reward is given.
                            HitProperty.hit("AppStatus").put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                                    .put("ad_page", "验证失败")
                                    .put("ecpm", (int) (Float.parseFloat(adEntity.getPreEcpm()) / 100))
                                    .send();
                        }
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e("----", "-------onRewardedAdClosed");

                    // Grants the deferred ks reward before the close notification, so the listener
                    // sees reward, then close.
                    if (platFrom.equals("ks") && rewardVerify) {
                        rewardVerify = false;
                        rewardVideoAdListener.onReward();
                    }
                    // The listener is nulled after close so later callbacks and timers cannot
                    // notify it again.
                    if (rewardVideoAdListener != null && !platFrom.equals("sigmob")) {
                        rewardVideoAdListener.onAdClose();
                        rewardVideoAdListener = null;
                    }
                    hit("close", false);
                    // Clicked closes in a row are counted in ObjectCache "videoClickNum"; the
                    // fourth in a row resets it and increments persisted conClickLimit, which sets
                    // adProLimit at 2. A close without a click resets the run.
                    if (platFrom != null) {
                        if (isClick) {
                            int videoClickNum = ObjectCache.getInstance().getInt("videoClickNum") + 1;
                            ObjectCache.getInstance().put("videoClickNum", videoClickNum);
                            if (videoClickNum > 3) {
                                int conClickLimit = PrefsHelper.getInt("conClickLimit", 0) + 1;
                                PrefsHelper.getEditor().putInt("conClickLimit", conClickLimit).apply();
                                ObjectCache.getInstance().put("videoClickNum", 0);
                                if (conClickLimit >= 2) {
                                    PrefsHelper.getEditor().putString("limitReason", "连续广告点击异常").apply();
                                    PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                                }
                            }
                        } else {
                            ObjectCache.getInstance().put("videoClickNum", 0);
                        }

                    }
                    // Each clicked close appends the current persisted videoCount to clickList,
                    // which is read here but not incremented.
                    if (isClick) {
                        int videoCount = PrefsHelper.getInt("videoCount", 0);
                        String clickListStr = PrefsHelper.getString("clickList", "");
                        List<Integer> list = null;
                        if (StringUtils.isEmpty(clickListStr)) {
                            list = new ArrayList<>();
                        } else {
                            list = JsonUtils.getGson().fromJson(clickListStr, new TypeToken<List<Integer>>() {
                            }.getType());
                        }
                        list.add(videoCount);
                        PrefsHelper.getEditor().putString("clickList", JsonUtils.getGson().toJson(list)).apply();
                        // With more than 20 entries, span = newest − 20th-newest + 1 and rate =
                        // 2000/span, e.g. 151 to 250 gives span 100 and rate 20; reaching
                        // adCashPro2 sets the limit, clears videoCount and clickList, and returns
                        // before the skip check.
                        if (list.size() > 20) {
                            int maxClickSpace20 = list.get(list.size() - 1) - list.get(list.size() - 20) + 1;
                            if (maxClickSpace20 > 0) {
                                int videoClickRate20 = 2000 / maxClickSpace20;
                                if (AdConfigData.getInstance().getConfig() != null) {
                                    if (videoClickRate20 >= AdConfigData.getInstance().getConfig().adCashPro2) {
                                        ToastUtils.showLong("点击率过高，今日限制游戏");
                                        PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                                        PrefsHelper.getEditor().putInt("videoCount", 0).apply();
                                        PrefsHelper.getEditor().putString("clickList", "").apply();
                                        PrefsHelper.getEditor().putString("limitReason", "激励视频点击率异常").apply();
                                        return;
                                    }
                                }


                            }
                        }
                        // Same rule over 10 entries with rate = 1000/span against adCashPro1,
                        // which only shows a warning toast.
                        if (list.size() > 10) {
                            int maxClickSpace10 = list.get(list.size() - 1) - list.get(list.size() - 10) + 1;
                            if (maxClickSpace10 > 0) {
                                int videoClickRate10 = 1000 / maxClickSpace10;
                                if (AdConfigData.getInstance().getConfig() != null) {
                                    if (videoClickRate10 >= AdConfigData.getInstance().getConfig().adCashPro1) {
                                        ToastUtils.showLong("点击率过高，请减少点击");
                                    }
                                }
                            }
                        }
                    }
                    //判断是不是出现跳过
                    if (System.currentTimeMillis() - showTime <= 8000 && StringUtils.isNotEmpty(platFrom)) {
                        // A close within 8 s of show counts as a skip except for sigmob and gdt;
                        // the third counted skip sets adProLimit, and the counter is not reset
                        // here.
                        if (!(platFrom.equals("sigmob") || platFrom.equals("gdt"))) {
                            int videoSkipCount = PrefsHelper.getInt("videoSkipCount", 0) + 1;
                            PrefsHelper.getEditor().putInt("videoSkipCount", videoSkipCount).apply();
                            if (videoSkipCount >= 3) {
                                PrefsHelper.getEditor().putString("limitReason", "跳广告").apply();
                                PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                            }
                        }
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.e("----", "-------onVideoComplete");
                    // Completion is forwarded once, but the video_end hit is sent on every call.
                    if (rewardVideoAdListener != null && !isComplete) {
                        rewardVideoAdListener.onVideoComplete();
                        isComplete = true;
                    }
                    hit("video_end", false);
                }

                @Override
                public void onVideoError() {
                    hit("error", false);
                }

                @Override
                public void onSkippedVideo() {
                    // Skip shares isComplete with completion, so the listener receives only one of
                    // the two.
                    if (rewardVideoAdListener != null && !isComplete) {
                        rewardVideoAdListener.onSkipped();
                        isComplete = true;
                    }
                    hit("skip", false);
                }


            };

            // The listener must be attached before showRewardAd so the first show event is caught.
            adEntity.setRewardAdListener(mRewardAdListener);
            adEntity.showRewardAd(activity);
            // For network id 8 a 25 s timer reports completion if nothing has yet; the Handler
            // uses the calling thread's looper, and failures while posting are ignored.
            if (adEntity.getAdNetworkPlatformId() == 8) {
                try {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardVideoAdListener != null && !isComplete) {
                                Log.e("----", "-------sigmob set onVideoComplete");
                                rewardVideoAdListener.onVideoComplete();
                                isComplete = true;
                            }
                        }
                    }, 25 * 1000);
                } catch (Exception e) {

                }
            }
            // For id 3, if no show callback has arrived within 10 s, completion and close are
            // reported and the listener is nulled.
            if (adEntity.getAdNetworkPlatformId() == 3) {
                try {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardVideoAdListener != null && !isGdtShow) {
                                rewardVideoAdListener.onVideoComplete();
                                rewardVideoAdListener.onAdClose();
                                rewardVideoAdListener = null;
                            }
                        }
                    }, 10 * 1000);
                } catch (Exception e) {

                }
            }


            // A local value, separate from the ecpm field, read right after showRewardAd; it is 0
            // when unparseable, and then everything below is skipped.
            int ecpm = 0;
            try {
                ecpm = Math.round(Float.parseFloat(adEntity.getPreEcpm()));
            } catch (Exception e) {
            }
            Log.e("----", "-----ecpm---" + ecpm);
            if (ecpm > 0) {
                // E.g. a pre-ecpm of "2350" rounds to 2350 and gives an ecpmNum of 23.
                ecpmNum = ecpm / 100;


                // Each network's best ecpmNum is kept in prefs; only a new best sets platForm, and
                // that triggers the server update below.
                int adNetworkPlatformId = adEntity.getAdNetworkPlatformId();
                String platForm = "";
                if (adNetworkPlatformId == 1) {
                    if (ecpmNum > PrefsHelper.getInt("TT_ECPM")) {
                        PrefsHelper.getEditor().putInt("TT_ECPM", ecpmNum).apply();
                        platForm = "chuanshanjia";
                    }
                } else if (adNetworkPlatformId == 3) {
                    if (ecpmNum > PrefsHelper.getInt("GDT_ECPM")) {
                        PrefsHelper.getEditor().putInt("GDT_ECPM", ecpmNum).apply();
                        platForm = "tencent";
                    }
                } else if (adNetworkPlatformId == 7) {
                    if (ecpmNum > PrefsHelper.getInt("KS_ECPM")) {
                        PrefsHelper.getEditor().putInt("KS_ECPM", ecpmNum).apply();
                        platForm = "kuaishou";
                    }
                } else if (adNetworkPlatformId == 8) {
                    if (ecpmNum > PrefsHelper.getInt("SIGMOB_ECPM")) {
                        PrefsHelper.getEditor().putInt("SIGMOB_ECPM", ecpmNum).apply();
                        platForm = "sigmob";
                    }
                }
                // For id -1 the names "293" and "743"/"292" update the BAIDU and GDT bests; a null
                // name throws and is ignored.
                if (adNetworkPlatformId == -1) {
                    try {
                        if (adEntity.getShowEcpm().getAdNetworkPlatformName().equals("293")) {
                            if (ecpmNum > PrefsHelper.getInt("BAIDU_ECPM")) {
                                platForm = "baidu";
                                PrefsHelper.getEditor().putInt("BAIDU_ECPM", ecpmNum).apply();
                            }
                        }
                        if (adEntity.getShowEcpm().getAdNetworkPlatformName().equals("743") || adEntity.getShowEcpm().getAdNetworkPlatformName().equals("292")) {
                            if (ecpmNum > PrefsHelper.getInt("GDT_ECPM")) {
                                platForm = "tencent";
                                PrefsHelper.getEditor().putInt("GDT_ECPM", ecpmNum).apply();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                // The server response is ignored.
                if (StringUtils.isNotEmpty(platForm)) {
                    SdkLoaderAd.getInstance().updateEcpm(platForm, ecpmNum)
                            .subscribe(new ResponseObserver<BaseResponse>(null) {
                                @Override
                                public void onSuccess(BaseResponse baseResponse) {
                                }
                            });
                }

                // A date stored on an earlier day is cleared, then today is stored when ecpmNum
                // exceeds backAdEcpm, e.g. backAdEcpm 30 and ecpmNum 45.
                String backAdNotShowDate = PrefsHelper.getString("BACK_AD_NOT_SHOW_DATE", "");
                String currentDate = TimeUtils.currentDate();
                if (!backAdNotShowDate.equals(currentDate)) {
                    PrefsHelper.getEditor().putString("BACK_AD_NOT_SHOW_DATE", "").apply();
                }
                if (AdConfigData.getInstance().getConfig() != null) {
                    if (ecpmNum > AdConfigData.getInstance().getConfig().backAdEcpm) {
                        PrefsHelper.getEditor().putString("BACK_AD_NOT_SHOW_DATE", currentDate).apply();
                    }
                }

            }
        }
    }



    /**
     * Every instance reports render type 1.
     */
    @Override
    public int getRenderType() {
        return 1;
    }

}
