/*
 * Web-page reading task that loads a URL and claims a daily reward through TaskApi once the
 * reading requirement is met. A positive taskType selects progress mode, where a ReadProgress bar
 * with taskType as its page count tracks both seconds and distinct pages, fed by onPageLoaded.
 * Otherwise a single claim is posted to fire after duration seconds. Back presses and the close
 * button both end in exitOrPrompt, and a successful claim sets completed and reports true to
 * resultCallback.
 */
package com.wy.ttacg.controller.task;

import android.os.Handler;
import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.DataCallback;
import com.android.base.utils.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EmptyModel;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.support_tech.browser.BrowserManor;

import java.util.HashMap;
import java.util.Map;

public class BrowserReadTask extends BrowserManor {
    private int duration; //任务总时长
    private int reward; //任务奖励
    private int taskId;
    private String rewardType;
    private int taskType;
    private boolean completed;
    private ReadProgress readProgress;
    private boolean useProgress;
    private Runnable delayedCheck;
    private Handler handler = new Handler();
    /**
     * Time of the last "keep reading" toast; a second back press within 2000 ms of it leaves the
     * page.
     */
    long lastPromptTime;
    /**
     * Cleared 2 s after onInit; page loads before then are never counted.
     */
    private boolean inWarmup = true;
    private boolean firstPage = true;
    private String lastUrl; //首个页面，用来判断是否跳转
    private long lastNavTime; // 上次翻到下一页的时间
    /**
     * Used as a set, with the same URL as key and value, so each URL counts toward the page total
     * at most once.
     */
    private Map<String, String> visitedUrls = new HashMap<>();
    private DataCallback<Boolean> resultCallback;

    private void exitOrPrompt() {
        // readProgress is never created for this id, so this must return before the progress
        // branch below.
        if (taskId == -111) { //首页插屏广告
            popFragment();
            return;
        }
        if (useProgress) {
            // ReadProgress either finishes at once when both targets are met or asks for
            // confirmation; both outcomes destroy the WebView before popping.
            readProgress.tryExit(new com.wy.ttacg.controller.task.ReadProgress.ExitListener() {
                @Override
                public void onExit() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    popFragment();
                }

                @Override
                public void onFinish() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    popFragment();
                }
            });
            return;
        }

        if (!completed) {
            // Example: back at t=0 shows the toast, back at t=1.5 s exits, but back at t=3 s only
            // shows the toast again.
            if (System.currentTimeMillis() - lastPromptTime < 2000) {
                popFragment();
                return;
            }
            ToastUtil.show("继续阅读即可获得" + reward + getRewardName());
            lastPromptTime = System.currentTimeMillis();
        } else {
            popFragment();
        }
    }

    private String getRewardName() {
        if (StringUtils.contentEquals(rewardType, "0")) {
            return "红心";
        }
        if (StringUtils.contentEquals(rewardType, "2")) {
            return "红心";
        }
        return "金币";
    }

    public static BrowserReadTask newInstance(BaseFragment fragment, String url, int duration, int taskId, int reward, String rewardType, int taskType) {
        BrowserReadTask browserReadTask = new BrowserReadTask();
        browserReadTask.url = url;
        browserReadTask.duration = duration;
        browserReadTask.taskId = taskId;
        browserReadTask.reward = reward;
        browserReadTask.rewardType = rewardType;
        browserReadTask.taskType = taskType;
        // taskType is both the mode switch and, in progress mode, the number of pages to read.
        browserReadTask.useProgress = (taskType > 0);
        return browserReadTask;
    }

    private void claimReward() {
        // completed is set only on success, which silences the onDestroyView toast and lets
        // exitOrPrompt leave without a prompt; an error is reported after the base handling and
        // leaves completed false.
        TaskApi.getInstance().getDailyReward(taskId).subscribe(new BaseObserver<EmptyModel>(disposables) {
            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
                EventReporter.reportGold("readTask", e.getDisplayMessage());
            }

            @Override
            public void onSuccess(EmptyModel emptyModel) {
                completed = true;
                if (resultCallback != null) {
                    resultCallback.back(true);
                }
            }
        });
    }

    @Override
    public void onPageLoaded(WebView webView, String s) {
        String url = webView.getUrl();
        if (useProgress && firstPage) {
            lastUrl = url;
            firstPage = false;
        }
        // A load counts only in progress mode, after warm-up, on a URL other than the first one,
        // not seen before, and more than 1000 ms after the last counted load. A URL rejected only
        // for timing is not recorded, so a later load can still count it.
        if (useProgress && !inWarmup && !url.equals(lastUrl) && !visitedUrls.containsKey(url)
                && System.currentTimeMillis() - lastNavTime > 1000) { //1s内发生多次跳转只接受一次
            visitedUrls.put(url, url); //已经访问过的链接
            // Null when taskId is -111, where loads are still logged below but never counted.
            if (readProgress != null) {
                readProgress.onPageRead();
            }
            lastNavTime = System.currentTimeMillis();
            Analytics.trackClickWithUri("直客广告", "二跳",
                    taskId == -111 ? "首页插屏" : String.valueOf(taskId)
            );//记录每个二跳广告
        }
    }


    @Override
    protected void handleBack() {
        // The exit icon is shown only once, so the user can leave without going back through the
        // whole history.
        if (webView.canGoBack()) {
            webView.goBack();
            // The close button is looked up and wired the first time the user steps back in
            // history; later back steps find it set and skip this.
            if (closeButton == null) {
                closeButton = toolbar.findView(R.id.btn_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(v -> exitOrPrompt());
                ViewInflater.show(closeButton);
            }
        } else {
            exitOrPrompt();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!completed && taskId != -111) {
            ToastUtil.show("未达到任务要求哦~");
        }
        if (handler != null) {
            // Removes the pending timed claim so it cannot fire after the view is gone.
            handler.removeCallbacks(delayedCheck);
            handler = null;
        }
        visitedUrls.clear();
    }

    @Override
    public void onInit() {
        super.onInit();
        webView.loadUrl(url);
        if (useProgress) {
            new Handler().postDelayed(() -> inWarmup = false, 2000);
            if (taskId == -111) return; //首页插屏广告
            //进度条
            readProgress = ReadProgress.newInstance(this, (ViewGroup) findView(R.id.view_container), taskType, reward, duration);
            readProgress.setCompleteListener(() -> {
                claimReward();
            });
            // With exit not allowed, idle time never pauses the countdown; resumeAt only stamps
            // the activity time here because the timer has not yet been stopped.
            readProgress.setExitAllowed(false);
            readProgress.resumeAt(System.currentTimeMillis());
            readProgress.startTimer();
        } else {
            ToastUtil.show("认真阅读" + duration + "秒即可领取" + getRewardName() + "!");
            delayedCheck = () -> claimReward();
            // duration is in seconds, e.g. 30 posts the claim after 30000 ms, whatever pages were
            // read.
            handler.postDelayed(delayedCheck, duration * 1000);
        }
    }

    public BrowserReadTask setResultCallback(DataCallback<Boolean> callback) {
        resultCallback = callback;
        return this;
    }
}
