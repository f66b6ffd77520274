/*
 * Loads one fallback image ad by racing several ImageAdLoader instances and passing the first
 * success to the caller. The constructor groups ad ids by a normalized type, and start gives each
 * group two loaders, one per half of its ids, all reporting to the shared adCallBack. The first
 * success is delivered once and releases every loader. Failure is reported only when every loader
 * has given up, or at once when there are no ids.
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
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageAdLoadTask {
    private Activity activity;
    private BaseAdRequestConfig baseAdRequestConfig;
    private ArrayList<ImageAdLoader> loaders;
    private AdLoadCallback adCallBack;
    private AdEntity entity;
    /**
     * Compared with allCount * 2 because each type group runs two loaders, and each loader ends
     * with at most one failure report.
     */
    private int loadFailCount;
    private CAdData cAdSplashData;
    /**
     * Number of distinct normalized types, not of ids.
     */
    private int allCount;
    private Map<Integer, List<Integer>> typeMaps;
    private List<Integer> defaultIds;
    private AdLoadCallback<CAdData> callBack;
    private Handler handler;

    public ImageAdLoadTask(Activity activity, BaseAdRequestConfig baseAdRequestConfig, AdEntity entity, AdLoadCallback<CAdData> callBack, List<Integer> ids) {
        this.activity = activity;
        this.baseAdRequestConfig = baseAdRequestConfig;
        this.callBack = callBack;
        this.entity = entity;
        this.typeMaps = new HashMap();
        for (Integer id : ids) {
            // Large type codes are cut down by division: 123456 becomes 1234 and 12345 becomes
            // 1234, so they share a group, while 1234 stays as it is.
            int type = AdEntityHelper.getInstance().getAdInfo(entity, id).type;
            if (type > 100000) {
                type = type / 100;
            }
            if (type > 10000) {
                type = type / 10;
            }
            if (typeMaps.containsKey(type)) {
                typeMaps.get(type).add(id);
            } else {
                List<Integer> typeIds = new ArrayList<Integer>();
                typeIds.add(id);
                typeMaps.put(type, typeIds);
            }
        }
        allCount = typeMaps.keySet().size();
        defaultIds = new ArrayList<>();
        defaultIds.addAll(ids);
        initHandler();
    }

    /**
     * On any message, hands cAdSplashData to a caller not yet answered and releases every loader.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (callBack != null) {
                    callBack.onAdLoad(cAdSplashData);
                    callBack = null;
                    if (CollectionUtils.isNotEmpty(loaders)) {
                        for (ImageAdLoader loader : loaders) {
                            loader.release();
                        }
                    }
                }
                return false;
            }
        });
    }

    public void start() {
        AdLogger.log("adSdk **** 从第三方请求静态图广告");
        // One callback instance is shared by all loaders, so the failure count and the clearing of
        // callBack span all of them.
        adCallBack = new AdLoadCallback<CAdData>() {

            @Override
            public void onAdLoad(CAdData splashData) {
                AdLogger.log("adSdk **** 打底广告请求成功");
                if (callBack != null) {
                    callBack.onAdLoad(splashData);
                    // Clearing callBack makes the first success final, so later results are
                    // ignored; release stops loaders still waiting.
                    callBack = null;
                    if (CollectionUtils.isNotEmpty(loaders)) {
                        for (ImageAdLoader loader : loaders) {
                            loader.release();
                        }
                    }
                }
            }

            @Override
            public void onAdFail(String message) {
                loadFailCount++;
                AdLogger.log("adSdk **** 打底广告失败：task" + message);
                // With two type groups, four loader failures are needed before the caller hears of
                // failure.
                if (loadFailCount >= allCount * 2) {
                    if (callBack != null) {
                        AdLogger.log("adSdk **** 打底广告全部失败");
                        callBack.onAdFail("打底广告全部失败");
                        callBack = null;
                    }
                }
            }
        };
        loaders = new ArrayList<>();
        // No ids means no loaders, so the caller is failed at once.
        if (typeMaps == null || typeMaps.keySet().size() == 0) {
            if (callBack != null) {
                AdLogger.log("adSdk **** 打底广告为空");
                callBack.onAdFail("打底广告为空");
                callBack = null;
            }
            return;
        }
        Set<Integer> keys = typeMaps.keySet();
        for (Integer key : keys) {
            List<Integer> typeIds = typeMaps.get(key);
            if (!CollectionUtils.isEmpty(typeIds)) {
                // Integer division puts the extra id in the second half: five ids split as two and
                // three. A single id leaves the first half empty, so that loader fails at once and
                // still counts toward the total.
                int half = typeIds.size() / 2;

                // The halves are copied out of subList because ImageAdLoader.release clears its
                // list, which would otherwise empty the grouped list behind the view.
                List<Integer> firstHalf = new ArrayList<>();
                firstHalf.addAll(typeIds.subList(0, half));
                ImageAdLoader imageAdLoader1 = new ImageAdLoader(activity, adCallBack, entity, firstHalf, baseAdRequestConfig, false);

                List<Integer> secondHalf = new ArrayList<>();
                secondHalf.addAll(typeIds.subList(half, typeIds.size()));
                ImageAdLoader imageAdLoader2 = new ImageAdLoader(activity, adCallBack, entity, secondHalf, baseAdRequestConfig, false);

                loaders.add(imageAdLoader1);
                loaders.add(imageAdLoader2);

                imageAdLoader1.start();
                imageAdLoader2.start();
            }
        }
    }
}
