/*
 * Races several splash ad loaders, one per ad id, and hands the caller at most one result, ranked
 * by each id's position in the list given to the constructor. start() launches the loaders, and
 * their success and failure callbacks hop onto the UI thread with runOnUiThread, where they share
 * taskIds, waitList, cAdSplashData and callBack. A Handler ends the race either with a 6-second
 * overall timeout (message 1) or with a 3-second grace wait for higher-ranked ids (message 0).
 * Setting callBack to null after the first delivery stops later results from reaching the caller.
 */
package com.wy.ad_sdk.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdEntityHelper;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.utils.AdPlanCallback;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdLoadTask {

    /**
     * Position in defaultIds of the best lower-ranked ad loaded so far; it starts at 99, so the
     * first success at any lower position becomes the candidate.
     */
    private int lastIndex = 99;

    private long waitTime;

    /**
     * 等待的广告
     */
    private List<Integer> waitList;

    private long startTime = System.currentTimeMillis();

    private Activity activity;

    private BaseAdRequestConfig baseAdRequestConfig;

    private AdEntity entity;

    /**
     * Keeps the original ranking and is never changed after the constructor; an index into it is
     * an ad's priority.
     */
    private List<Integer> defaultIds;

    private Handler handler;

    /**
     * Holds the ids still in the race; each failed id is removed, so index 0 is the best id that
     * has not failed.
     */
    private List<Integer> taskIds;

    /**
     * Groups ids by their normalised type; start() only checks whether it is empty.
     */
    private Map<Integer, List<Integer>> typeMaps;

    private List<SplashAdLoader> loaders;

    /**
     * Set once the 3-second wait is scheduled, so a later lower-ranked success does not post a
     * second timer.
     */
    private boolean isWait;

    /**
     * Holds the best lower-ranked ad while higher-ranked ids may still load; it is delivered by
     * the wait timer, by the timeout, or when every awaited id fails.
     */
    private CAdSplashData cAdSplashData;

    /**
     * The caller's callback; each delivery path checks it for null and then clears it, so the
     * caller hears only once.
     */
    private AdLoadCallback<CAdSplashData> callBack;


    /**
     * 打底
     */
    private AdLoadCallback adCallBack;

    /**
     * Counts failures reported through adCallBack.
     */
    private int loadFailCount;

    public SplashAdLoadTask(Activity activity, BaseAdRequestConfig config, AdEntity entity, AdLoadCallback<CAdSplashData> callBack, List<Integer> ids) {
        this.activity = activity;
        this.baseAdRequestConfig = config;
        this.callBack = callBack;
        this.entity = entity;
        typeMaps = new HashMap<>();
        for (int adid : ids) {
            // Normalises the type to at most four digits: 123456 becomes 1234 after division by
            // 100, 54321 becomes 5432 after division by 10, and 1234567 passes both steps to
            // become 1234.
            int type = AdEntityHelper.getInstance().getAdInfo(entity, adid).type;
            if (type > 100000) {
                type /= 100;
            }
            if (type > 10000) {
                type /= 10;
            }
            if (typeMaps.containsKey(type)) {
                typeMaps.get(type).add(adid);
            } else {
                List<Integer> l = new ArrayList<>();
                l.add(adid);
                typeMaps.put(type, l);
            }
        }
        // Two copies of ids are kept: defaultIds preserves the ranking, while taskIds shrinks as
        // ids fail.
        defaultIds = new ArrayList<>();
        defaultIds.addAll(ids);
        taskIds = new ArrayList<>();
        taskIds.addAll(ids);
        initHandler();
        // Overall timeout: after 6 seconds, message 1 delivers the held candidate or reports
        // "timeout".
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 6000L);
        }
    }

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the task must be built
     * on a thread that has a Looper, and the timer messages run on that thread.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The grace wait has expired; cAdSplashData is always set before message 0 is
                // posted, so the held candidate is delivered and the loaders are released.
                if (msg.what == 0) {
                    if (callBack != null) {
                        hitFinishSuccess();
                        callBack.onAdLoad(cAdSplashData);
                        callBack = null;
                        if (CollectionUtils.isNotEmpty(loaders)) {
                            for (SplashAdLoader loader : loaders) {
                                loader.release();
                            }
                        }
                    }
                } else if (msg.what == 1) {
                    if (callBack != null) {
                        if (cAdSplashData != null) {
                            AdLogger.log("adSdk **** 开屏请求超时 使用已请求成功广告");
                            hitFinishSuccess();
                            callBack.onAdLoad(cAdSplashData);
                        } else {
                            AdLogger.log("adSdk **** 开屏请求超时");
                            hitFinishFail("timeout");
                            callBack.onAdFail("timeout");
                        }
                        callBack = null;
                    }
                }
                return false;
            }
        });
    }

    private void hitFinishSuccess() {
    }

    private void hitFinishFail(String msg) {
    }

    /**
     * Synchronized because it appends to the shared loaders list before starting the load.
     */
    private synchronized void startLoader(SplashAdLoader loader) {
        loaders.add(loader);
        loader.load();
    }


    public void start() {
        AdLogger.log("adSdk **** 从第三方请求开屏广告");
        adCallBack = new AdLoadCallback<CAdSplashData>() {
            @Override
            public void onAdFail(String error) {
                AdLogger.log("adSdk **** 开屏广告请求失败: " + error);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailCount++;
                        // The threshold is the number of ids, one loader being started per id.
                        if (loadFailCount >= defaultIds.size()) {
                            if (callBack != null) {
                                AdLogger.log("adSdk **** 开屏广告全部失败");
                                hitFinishFail("开屏广告全部失败");
                                callBack.onAdFail("开屏广告全部失败");
                                callBack = null;
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdLoad(final CAdSplashData data) {
                if (activity == null) {
                    return;
                }
                AdLogger.log("adSdk **** 开屏广告请求成功: " + data.getConfig().getAdid());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 0 in taskIds means every higher-ranked id has already failed, so
                        // this ad is the best one possible and is delivered at once. Example: with
                        // ids [A,B,C], A fails, taskIds becomes [B,C], and B wins as soon as it
                        // loads.
                        if (taskIds.indexOf(data.getConfig().getAdid()) == 0) {
                            if (callBack != null) {
                                hitFinishSuccess();
                                callBack.onAdLoad(data);
                                callBack = null;
                                if (CollectionUtils.isNotEmpty(loaders)) {
                                    for (SplashAdLoader loader : loaders) {
                                        loader.release();
                                    }
                                }
                            }
                        } else if (defaultIds.indexOf(data.getConfig().getAdid()) < lastIndex) {
                            lastIndex = defaultIds.indexOf(data.getConfig().getAdid());
                            cAdSplashData = data;
                            if (waitList != null) {
                                waitList.remove(Integer.valueOf(data.getConfig().getAdid()));
                            }
                            if (handler != null && !isWait && callBack != null) {
                                AdLogger.log("adSdk **** 等待高价值开屏");
                                isWait = true;
                                if (waitList == null) {
                                    waitList = new ArrayList<>();
                                }
                                // Waits on every id ranked above this one that has not failed yet.
                                waitList.addAll(defaultIds.subList(0, lastIndex));
                                waitList.retainAll(taskIds);
                                waitTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(0, 3000);
                            }
                        }
                    }
                });
            }
        };

        // Receives the id parsed from a loader's failure message. Removing it from taskIds lets a
        // lower id reach index 0, and shrinking waitList can end the wait early.
        AdPlanCallback<Integer> failCallback = new AdPlanCallback<Integer>() {
            @Override
            public void back(final Integer id) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskIds.remove(Integer.valueOf(id));
                        if (waitList != null && isWait) {
                            waitList.remove(Integer.valueOf(id));
                            AdLogger.log("adSdk **** waitList：" + JsonUtils.getGson().toJson(waitList));
                            // Every awaited higher-ranked id has failed, so the candidate is
                            // delivered without waiting for the timer.
                            if (waitList.size() == 0) {
                                AdLogger.log("adSdk **** 等待高价开屏失败");
                                if (cAdSplashData != null && callBack != null) {
                                    hitFinishSuccess();
                                    callBack.onAdLoad(cAdSplashData);
                                    callBack = null;
                                }
                            }
                        }
                    }
                });
            }
        };
        loaders = new ArrayList<>();
        // typeMaps is empty only when no ids were given, so there is nothing to load and the
        // caller is told at once.
        if (typeMaps == null || typeMaps != null && typeMaps.keySet().size() == 0) {
            if (callBack != null) {
                AdLogger.log("adSdk **** 打底广告为空");
                hitFinishFail("打底广告为空");
                callBack.onAdFail("打底广告为空");
                callBack = null;
            }
            return;
        }
        // Starts one loader per id, each with a single-element list, so a loader's failure is
        // final for its id and counts once toward loadFailCount.
        for (int i=0;i<taskIds.size();i++) {
            List<Integer> ids = new ArrayList<>();
            ids.add(taskIds.get(i));
            SplashAdLoader loader = new SplashAdLoader(activity, adCallBack, entity, ids, baseAdRequestConfig, false);
            loader.setFailCall(failCallback);
            startLoader(loader);
        }
    }
}
