package com.wy.ad_sdk.scheme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.task.ReadTask;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ToastUtils;

/**
 * Read task opened outside the app (task wall, openType 1): the task's url goes to whatever app
 * handles it, and the time until the user comes back decides the task. Back after readTime
 * seconds completes it on the server (changeState) and tells the "readTaskCall" callback, like
 * ReadTaskActivity does for in-app tasks.
 */
public class ReadTaskOpener {

    private final FragmentActivity activity;
    private final ReadTask task;
    private long openTime;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ReadTaskOpener(FragmentActivity activity, ReadTask task) {
        this.activity = activity;
        this.task = task;
    }

    public void open() {
        if (activity == null || task == null || StringUtils.isEmpty(task.clkUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.clkUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开任务");
            return;
        }
        openTime = System.currentTimeMillis();
        SdkHit.readTaskHit("start", String.valueOf(task.adId));
        if (StringUtils.isNotEmpty(task.detail)) {
            ToastUtils.show(task.detail);
        } else {
            ToastUtils.show("认真浏览" + task.readTime + "秒，即可获得" + task.rewardGold + task.creditName + "奖励");
        }
        watchReturn();
    }

    private void watchReturn() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    stopWatching();
                    onReturn();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    stopWatching();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void stopWatching() {
        if (lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    private void onReturn() {
        long readMillis = System.currentTimeMillis() - openTime;
        if (readMillis < task.readTime * 1000L) {
            ProgressCallback call = ObjectCache.getInstance().get("readTaskCall");
            if (call != null) {
                call.onStart();
            }
            ToastUtils.show("任务完成失败，继续完成可获取" + task.rewardGold + task.creditName + "！");
            return;
        }
        SdkLoaderAd.getInstance().changeState(task.adId, task.posId).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse response) {
                SdkHit.readTaskHit("reward", String.valueOf(task.adId));
                ToastUtils.show("你已完成任务");
                ProgressCallback call = ObjectCache.getInstance().get("readTaskCall");
                if (call != null) {
                    call.onProgress(0);
                }
            }
        });
    }
}
