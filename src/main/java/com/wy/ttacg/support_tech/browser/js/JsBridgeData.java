/*
 * Carries one call from a web page to the native side: a function name, a path and a parameter
 * map, read from JSON by parse and acted on by dispatch. dispatch picks a branch by function name
 * and reads the map through getParam to close or open pages, share, log in, show reward dialogs,
 * play a video ad, return the TongdunManager black box string or request calendar access. Results
 * go back to the page through the JsCallback as short strings such as "success", "error" or
 * "close". Unknown names do nothing.
 */
package com.wy.ttacg.support_tech.browser.js;

import android.text.TextUtils;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.GsonHelper;
import com.android.base.helper.Logger;
import com.android.base.helper.ToastUtil;
import com.android.base.jsbridge.JsCallback;
import com.android.base.permission.PermissionHelper;
import com.android.base.proguard.Keep;
import com.android.base.utils.StringUtils;
import com.coohua.lib_tongdun.TongdunManager;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.e.adtask.WithdrawRequester;
import com.wy.ttacg.support.ShareHelper;
import com.wy.ttacg.controller.homes.HomeTask;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;
import com.wy.ttacg.views.reward2.RewardAdDialog;
import com.wy.ttacg.views.reward2.RewardConfig;
import com.wy.ttacg.views.reward2.RewardPromptDialog;
import com.wy.ttacg.views.reward2.TimedClaimReward;
import com.wy.ttacg.views.reward2.TreasureBoxReward;
import com.wy.ttacg.views.reward2.WaterDropReward;
import com.wy.ttacg.views.reward.CoinRewardInfo;
import com.wy.ttacg.views.reward.RewardDialogController;
import com.wy.ttacg.views.reward.SimpleRewardInfo;

import java.util.Map;

public class JsBridgeData implements Keep {
    public  String func;
    public  String path;        //路径
    /**
     * Each getParam result is cast to String, so the page must send values as JSON strings or the
     * casts throw.
     */
    private Map<String,Object> params;

    public JsBridgeData() {}

    public JsBridgeData(String func) {
        this.func = func;
    }

    /**
     * Malformed JSON is logged and yields an empty instance whose func is null, so a later
     * dispatch returns at once.
     */
    public static JsBridgeData parse(String json) {
        try {
            return GsonHelper.get().fromJson(json,JsBridgeData.class);
        }catch(Exception e) {
            Logger.error(e.toString());
            return new JsBridgeData();
        }
    }

    /**
     * wechatlogin, open-web, open-web-no-actionbar and open-sign call methods on f directly, so
     * they need a non-null fragment.
     */
    public <F extends BaseFragment> void dispatch(F f, JsCallback callback, JsBridgeData data) {

        // A null or empty func, as after a failed parse, ends the call with nothing done.
        if(StringUtils.isEmpty(func)) return;

        switch(func) {

            case "closeCurPage":
                if(null != f) {
                    f.popFragment();
                }
                break;

            case "callShareChannel":
                // A missing channel makes the switch on a null String throw NullPointerException;
                // an unlisted one such as "weibo" is reported as "channel_errorweibo".
                String channel = (String) getParam("channel");
                switch (channel) {
                    case "wechat":
                    case "moment":
                    case "qq":
                    case "qzone":
                        ShareHelper.fetchShareLinkAndShare(f, channel, "share_bg_1.png", 0);
                        break;
                    default:
                        EventReporter.reportShare("share","channel_error" + channel);
                        break;
                }
                break;
            case "clickSecond":
                if(f instanceof HomeTask) {
                    try {
                        // gold must parse as an int; a failure is printed and no dialog shows.
                        String gold = (String) getParam("gold");
                        ((HomeTask)f).showSignInRewardDialog(Integer.parseInt(gold));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "wechatlogin":
                BaseFragment fragment = Login.newInstance();
                fragment.setResultListener(result -> {
                    // The reload happens only when login succeeds and the page is hosted in a
                    // BrowserManor.
                    if(result.isSuccess() && f instanceof BrowserManor) {
                        ((BrowserManor)f).reloadWithUserParams();
                    }
                });
                f.addFragment(fragment);
                break;
            case "nativeSign":
                if(f instanceof HomeTask) {
                    String gold = (String) getParam("gold");
                    // An empty or missing gold shows no dialog.
                    if (!TextUtils.isEmpty(gold)) {
                        try {
                            RewardDialogController.create(f,new CoinRewardInfo(gold,2),"签到奖励", AdConfig2.rewardDialogPos);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "taskOverlayComplete":
                if(f instanceof HomeTask) {
                    String gold = (String) getParam("gold");
                    String doubleReward = (String) getParam("doubleReward");
                    String isDiamond = (String) getParam("isDiamond");

                    if(!TextUtils.isEmpty(gold)) {
                        try {
                            int _gold = Integer.parseInt(gold);
                            // Example: gold "50", doubleReward "0", isDiamond "1" shows the plain
                            // reward dialog for 50 with the diamond flag set; any other
                            // doubleReward shows the doubling dialog with the child value. A
                            // non-numeric gold or isDiamond is caught and nothing shows.
                            if("0".equals(doubleReward)) {
                                ((HomeTask) f).showRewardDialog(f, _gold, "任务奖励弹窗", Integer.parseInt(isDiamond) == 1);
                            }else {
                                String child = (String) getParam("child");
                                ((HomeTask) f).showCreditDialog(_gold, "任务奖励翻倍弹窗", child, Integer.parseInt(isDiamond) == 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "getBlackBox":
                // Sends the black box string, or "default" when StringUtils reports it empty.
                callback.onCallBack(StringUtils.isNotEmpty(TongdunManager.blackBox) ? TongdunManager.blackBox : "default");
                break;

            case "videoAd":
            case "videoAdCallback":

                // Both names share one flow: play a rewarded video and report "success" or "error"
                // to the page.
                String posId = (String) getParam("posId");
                String posName = (String) getParam("posName");
                String adType = (String) getParam("type");
                // Without posId the default AdConfig2.videoPos is used; a non-numeric posId makes
                // Integer.parseInt below throw, outside any try.
                if(StringUtils.isEmpty(posId))posId = String.valueOf(AdConfig2.videoPos);

                final VideoAdLoader loader = VideoAdLoader.create(f,posName,0, new AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        callback.onCallBack("success");
                        // "success" is sent first; types "1" and "6" then request an auto
                        // withdrawal, and any other or missing type requests the default one.
                        if ("1".equals(adType)) {
                            WithdrawRequester.requestAutoWithdraw();
                        }  else if ("6".equals(adType)) {
                            WithdrawRequester.requestAutoWithdraw();
                        }  else {
                            WithdrawRequester.requestDefaultWithdraw();
                        }
                    }
                },Integer.parseInt(posId));

                // Load errors show a toast and send "error"; the limit callback sends "error"
                // without a toast. Both are set before requestVideo runs.
                loader.setErrorCallback(err -> {
                    ToastUtil.show("视频溜走了，请稍后再试！");
                    callback.onCallBack("error");
                });
                loader.setLimitCallback(() -> {
                    callback.onCallBack("error");
                });

                loader.requestVideo();
                break;
            case "add_bless_overlay":
                String addBlessValue = (String) getParam("addBlessValue");
                String leftTimes = (String) getParam("leftTimes");
                String elementUri = (String) getParam("elementUri");
                String assetsType = (String) getParam("assetsType");
                // A missing or non-numeric assetsType makes Integer.parseInt throw into the catch
                // below, which only shows a toast.
                try {
                    RewardConfig rewardConfig = null;
                    // 2 and 4 pick the reward config for RewardAdDialog; 5 opens the prompt dialog
                    // with a treasure box reward and returns; any other number shows a toast and
                    // stops.
                    if (Integer.parseInt(assetsType) == 2) {
                        rewardConfig = new WaterDropReward();
                    } else if (Integer.parseInt(assetsType) == 4) {
                        rewardConfig = new TimedClaimReward();
                    } else if (Integer.parseInt(assetsType) == 5) {
                        RewardPromptDialog.create(f, addBlessValue, leftTimes, elementUri, new TreasureBoxReward(), callback::onCallBack);
                        return;
                    }

                    if (rewardConfig == null) {
                        ToastUtil.show("出了点问题，稍后再试吧~");
                    return;
                    }
                    RewardAdDialog.create(f, addBlessValue, leftTimes, elementUri, rewardConfig, callback::onCallBack);
                } catch (Exception e) {
                    ToastUtil.show("出了点问题，请再试一次吧~");
                }
                break;
            case "popAdNoCD":
                try {
                    String gold = (String) getParam("gold");
                    RewardDialogController rewardDialogController = RewardDialogController.create(f,new SimpleRewardInfo(gold,2),"任务奖励弹窗", AdConfig2.rewardDialogPos);
                    rewardDialogController.withStyle(0);
                    // The page is told "close" through this dialog callback; a null JS callback is
                    // skipped.
                    rewardDialogController.withCallback(()->{
                        if (null != callback) {
                            callback.onCallBack("close");
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case "open-web":
                // url may be null when the page omits it, since getParam returns null for an
                // absent key.
                f.addFragment(BrowserManor.newInstance((String) getParam("url")));
                break;
            case "open-web-no-actionbar":
                f.addFragment(BrowserNoActionBar.newInstance2((String) getParam("url")));
                break;
            case "open-sign":
                String taskId = (String) getParam("taskId");
                // The permission result goes to CalendarPermissionCallback, which needs a numeric
                // taskId when the host is a HomeTask.
                PermissionHelper.requestCalendarPermission(f.getHostActivity(), new CalendarPermissionCallback(this, callback, f, taskId));
                break;
        }

    }

    /**
     * Returns null both when no params were parsed and when the key is absent.
     */
    public Object getParam(String key) {
        if(null != params) {
           return params.get(key);
        }
        return null;
    }

    /**
     * Serializes the object with Gson, including the private params map; on failure it logs and
     * returns an empty string.
     */
    public String toJson() {
        try {
            return GsonHelper.get().toJson(this);
        }catch(Exception e) {
            Logger.error(e.toString());
            return "";
        }
    }
}
