/*
 * Runs a timed reading task in a web view and, on success, reports a reward to the server and to a
 * ProgressCallback cached under "readTaskCall". onInit reads a ReadTask from the intent and picks
 * one of two modes: in-page mode completes through completeRunnable after readTimeSeconds, and
 * external mode (openType 2) hands progress to a ReadTaskView panel fed by swipes, page
 * navigations or a running timer. In reward mode a 31-step countdown drives the cached "zkReward"
 * ad's listener and guards the close button. completeTask runs at most once because of
 * taskCompleted, and onDestroy cancels timers, pending runnables and the panel.
 */
package com.wy.ad_sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.scheme.SchemeParser;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.task.ReadTask;
import com.wy.ad_sdk.model.video.CAdRewardZK;
import com.wy.ad_sdk.model.video.CAdVideoBase;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ToastUtils;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.view.TaskWallDialog;
import com.wy.ad_sdk.view.ReadTaskView;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

public class ReadTaskActivity extends com.wy.ad_sdk.activity.BrowserBaseActivity {
    private String adId, pageTitle, firstPageUrl, detail, title2, creditName;
    /**
     * pageHeight and maxScrollY describe the current page only; onPageFinished reports them and
     * resets maxScrollY when a new page starts.
     */
    private int jumpTimes, readTime, hintAdvanceSeconds, readTimeSeconds, pageHeight, maxScrollY;
    private ReadTask readTask;
    private boolean isExternalOpen, twiceJump, isInitialLoad = true, isInitialJump = true, isFirstUrl = true, isOnlyTask = false, isChangeStateTask = false;
    /**
     * Page-finished events closer together than this many milliseconds are treated as one page.
     */
    private static final long DURATION_MILLIS = 500;
    private float touchDownY, totalSwipeDistance;
    private long lastSwipeTime, lastLoadTime, lastPageFinishTime, lastExternalLaunchTime;
    /**
     * Keyed by the URL itself, so repeat visits collapse into one entry; it is cleared only in
     * onDestroy.
     */
    private Map<String, String> visitedUrls = new HashMap<>();
    private String rewardGoldText;

    /**
     * 是否是广告奖励
     **/
    private boolean isRewardMode;

    /**
     * Steps left before the reward fires; showCloseTimer sets it to 31 and each tick lowers it by
     * one.
     */
    private int closeCountdown;
    /**
     * 延迟执行广告奖励
     **/
    private CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (closeCountdown <= 0) {
                // Nulling the field after cancelling lets onDestroy skip the cancel for a timer
                // that has already stopped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (ObjectCache.getInstance().get("zkReward") != null) {
                    CAdVideoBase mAd = (CAdRewardZK) ObjectCache.getInstance().get("zkReward");
                    if (mAd != null && mAd.getRewardVideoAdListener() != null) {
                        // Completion is reported before the reward. If no "zkReward" entry exists,
                        // taskCompleted stays false and the close button keeps asking for
                        // confirmation.
                        mAd.getRewardVideoAdListener().onVideoComplete();
                        mAd.getRewardVideoAdListener().onReward();
                    }
                    taskCompleted = true;
                }
            } else {
                closeCountdown--;
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Only created in external mode; exitReader touches it only when isExternalOpen is set.
     */
    private ReadTaskView taskDialog;
    /**
     * Set by completeTask or by the reward countdown; it blocks a second completion, decides the
     * close button's action and whether onDestroy reports an unfinished task.
     */
    private boolean taskCompleted;
    private boolean twiceJumpTriggered;

    @Override
    protected void handleBack() {
        // In reward mode back first walks web history; with no history left it closes the ad only
        // after the countdown has reached 0, and before that back does nothing.
        if (isRewardMode) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (closeCountdown <= 0) {
                    CAdVideoBase mAd = (CAdRewardZK) ObjectCache.getInstance().get("zkReward");
                    if (mAd != null && mAd.getRewardVideoAdListener() != null) {
                        mAd.getRewardVideoAdListener().onAdClose();
                    }
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                }
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                // closeView stays non-null once found, so the close button is wired only on the
                // first history step back.
                if (closeView == null) {
                    closeView = findViewById(R.id.actionbar_close);
                    closeView.setEnabled(true);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isExternalOpen) {
                                exitReader();
                            } else {
                                // Same two-step exit as the back key: the first press shows a hint
                                // and sets exitHintShown, and the next press leaves.
                                if (exitHintShown || rewardGranted) {
                                    exitReader();
                                    webView.destroy();
                                } else {
                                    exitHintShown = true;
                                    if (twiceJump && !twiceJumpTriggered) {
                                        ToastUtils.show("点击您喜欢的内容继续阅读就可以获得" + rewardGoldText + creditName);
                                    } else {
                                        ToastUtils.show("继续阅读就可以获得" + rewardGoldText + creditName);
                                    }
                                }
                            }
                        }
                    });
                    if (closeView != null) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no history, the first back in in-page mode only shows a hint; a second back
                // exits. External mode, or a task already rewarded, exits at once.
                if (isExternalOpen || exitHintShown || rewardGranted) {
                    exitReader();
                } else {
                    exitHintShown = true;
                    if (twiceJump && !twiceJumpTriggered) {
                        ToastUtils.show("点击您喜欢的内容继续阅读就可以获得" + rewardGoldText + creditName);
                    } else {
                        ToastUtils.show("继续阅读就可以获得" + rewardGoldText + creditName);
                    }
                }
            }
        }
    }

    /**
     * 结束阅读
     */
    private void exitReader() {
        // Both the confirm and cancel branches destroy the web view and finish, so either choice
        // in the panel ends the activity.
        if (isExternalOpen) {
            taskDialog.setOnExitListener(new ReadTaskView.OnExitListener() {
                @Override
                public void onConfirm() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                }
            }, true);
        } else {
            // In-page mode ends directly; onDestroy then shows the failure message if the reward
            // was not granted.
            finish();
        }
    }


    private Runnable completeRunnable;
    private Runnable twiceJumpRunnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {
        super.onInit();
        readTask = (ReadTask) getIntent().getSerializableExtra("data");
        isChangeStateTask = getIntent().getBooleanExtra("isTask", false);
        // Without a task nothing below can run, so the activity ends before any field is read.
        if (readTask == null) {
            finish();
            return;
        }
        isRewardMode = getIntent().getBooleanExtra("isReward", false);
        isOnlyTask = getIntent().getBooleanExtra("isOnlyTask", false);
        adId = readTask.adId + "";
        url = readTask.clkUrl;
        // openType 2 selects external mode; every other value uses in-page mode.
        isExternalOpen = readTask.openType == 2;
        detail = readTask.detail;
        title2 = readTask.title;
        twiceJump = readTask.twiceJump;
        jumpTimes = readTask.jumpTimes;
        hintAdvanceSeconds = 3;
        readTime = readTask.readTime;
        rewardGoldText = readTask.rewardGold + "";
        // readTimeSeconds and readTime hold the same value; the first drives in-page timers and
        // hint text, the second goes to the panel.
        readTimeSeconds = readTask.readTime;
        creditName = readTask.creditName;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Leaves 50 dp free beneath the web view.
        layoutParams.bottomMargin = Ui.dpToPx(this, 50);
        webView.requestLayout();

        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
        // A task's detail text replaces the default hint, and reward mode shows no default hint.
        if (!TextUtils.isEmpty(detail)) {
            ToastUtils.show(detail);
        } else {
            if (!isRewardMode) {
                ToastUtils.show("在页面认真阅读" + readTimeSeconds + "秒，即可获得" + rewardGoldText + creditName + "奖励");
            }
        }
        // 监听
        webView.addJavascriptInterface(new PageHeightBridge(), "wy");
        // In-page runnables are posted here so onDestroy can remove them from one handler.
        handler = new Handler();

        // 不是外链
        if (!isExternalOpen) {
            completeRunnable = new Runnable() {
                @Override
                public void run() {
                    completeTask();
                }
            };
            // Without twiceJump the read timer starts now; with twiceJump it starts on the first
            // navigation after the 5-second initial window.
            if (!twiceJump) {
                handler.postDelayed(completeRunnable, readTimeSeconds * 1000);
            }
            webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Keeps only the deepest vertical offset, later used for the scroll-depth
                    // percentage.
                    if (t > maxScrollY) {
                        maxScrollY = t;
                    }
                }
            });
            if (twiceJump) {
                twiceJumpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!twiceJumpTriggered) {
                            // The hint shows the time left after the head start; with
                            // readTimeSeconds 10 it reads 10 - 3 = 7 seconds.
                            ToastUtils.show("点击您喜欢的内容继续阅读" + (readTimeSeconds - hintAdvanceSeconds) + "秒即可获得奖励");
                        }
                    }
                };
                handler.postDelayed(twiceJumpRunnable, hintAdvanceSeconds * 1000);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until this runs, navigations caused by the first page's own loading do not
                    // count as the second jump.
                    isInitialLoad = false;
                }
            }, 5000);
        } else {
            // 延迟设置isInitialJump标记，避免初始加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isInitialJump = false;
                }
            }, 3000);
            // rewardGoldText is parsed back to an int because the panel takes a number.
            taskDialog = ReadTaskView.create(this, vBodyView, jumpTimes, Integer.valueOf(rewardGoldText), readTime);
            taskDialog.setTimeTaskEnabled(isChangeStateTask);
            if (isRewardMode) {
                // Uses 31, the same value showCloseTimer gives closeCountdown.
                taskDialog.startProgressAnimation(isRewardMode, 31);
            }
            taskDialog.setCompleteListener(new ReadTaskView.OnCompleteListener() {
                @Override
                public void onComplete() {
                    // In reward mode the reward comes from the countdown, so panel completion is
                    // ignored there.
                    if (!isRewardMode) {
                        completeTask();
                    }
                }
            });
            taskDialog.setGoldUnit(creditName);
            // A one-element array lets the anonymous touch listener change the flag.
            final boolean[] triggered = {false};
            // clickEarnType 2 counts time with no swipe needed: the user is marked active and the
            // timer resumes at once, and only this branch shows the reward close bar.
            if (readTask.clickEarnType == 2) {
                // 时间点击任务
                taskDialog.setReadTimeCheckEnabled(false);
                taskDialog.onUserActive(System.currentTimeMillis());
                taskDialog.resumeTimer();
                if (isRewardMode) {
                    showCloseTimer();
                }
            } else {
                // 监听上滑
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchDownY = event.getY();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Positive means an upward swipe; a press at y 800 released at y 500
                            // gives 300, while downward swipes give negative values.
                            float distance = touchDownY - event.getY();
                            totalSwipeDistance = totalSwipeDistance + distance;
                            // 第一次有效滑动
                            if (!triggered[0]) {
                                // The first upward swipe starts the panel timer; later upward
                                // swipes only report activity times, and downward swipes are
                                // ignored.
                                if (touchDownY > event.getY()) {
                                    taskDialog.resumeTimer();
                                    triggered[0] = true;
                                }
                            } else { // 上滑阅读时长统计
                                if (touchDownY - event.getY() > 0) {
                                    taskDialog.onUserActive(System.currentTimeMillis());
                                }
                            }
                        }
                        // Returning false leaves the touch to the web view so the page still
                        // scrolls.
                        return false;
                    }
                });
            }
        }
    }


    private void showCloseTimer() {
        View timeView = LayoutInflater.from(this).inflate(R.layout.sdk_view_close_time, null);
        // Index -1 appends the bar as the last child of vBodyView.
        vBodyView.addView(timeView, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvClose = timeView.findViewById(R.id.tv_close);
        // 关闭模拟广告
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion the close button closes the ad; before it a dialog warns, and
                // only the negative choice skips the ad and leaves.
                if (taskCompleted) {
                    CAdVideoBase mAd = (CAdRewardZK) ObjectCache.getInstance().get("zkReward");
                    if (mAd != null && mAd.getRewardVideoAdListener() != null) {
                        mAd.getRewardVideoAdListener().onAdClose();
                    }
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                } else {
                    final TaskWallDialog tkd = new TaskWallDialog(ReadTaskActivity.this);
                    tkd.setStyle(TaskWallDialog.STYLE_CONFIRM);
                    tkd.setContent(new SpannableString("现在退出不能获得奖励哦"));
                    tkd.setNegativeText("去意已决");
                    tkd.setPositiveText("继续阅读");
                    tkd.show();
                    /* 退出阅读 **/
                    tkd.setOnNegativeClick(new ActionCallback() {
                        @Override
                        public void onAction() {
                            CAdVideoBase mAd = (CAdRewardZK) ObjectCache.getInstance().get("zkReward");
                            if (mAd != null && mAd.getRewardVideoAdListener() != null) {
                                mAd.getRewardVideoAdListener().onSkipped();
                            }
                            if (webView != null) {
                                webView.destroy();
                            }
                            finish();
                        }
                    });
                    /* 继续做任务 **/
                    tkd.setOnPositiveClick(new ActionCallback() {
                        // Empty, so choosing to continue leaves the task and countdown running.
                        @Override
                        public void onAction() {

                        }
                    });

                    /* 关闭广告 **/
                    tkd.setOnCloseClick(new ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }

            }
        });
        // Starts the reward countdown; the reward fires on the 32nd tick.
        closeCountdown = 31;
        countDownTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, so the screen closes only when handleBack calls
            // finish.
            handleBack();
            return true; // 拦截事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onReceivedTitle(WebView view, String title) {
        // Empty titles are not handled here; any other title is replaced by the task title.
        if (StringUtils.isEmpty(title)) {
            return false;
        }
        titleView.setText(title2);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // 首次页面加载完成（超过5秒）才启动计时器
        if (!isInitialLoad && twiceJump && !twiceJumpTriggered) {
            twiceJumpTriggered = true;  // 标记已触发
            // twiceJumpTriggered keeps this method and onPageFinished from starting the read timer
            // twice.
            handler.postDelayed(completeRunnable, readTimeSeconds * 1000);
        }
        // 如果是第一个URL，则记录下来
        if (isExternalOpen && isFirstUrl) {
            // The first URL seen in external mode is recorded and is never counted as a page read.
            firstPageUrl = url;
            isFirstUrl = false;
        }

        // 初始跳转结束后才开始记录页面跳转
        if (isExternalOpen && !isInitialJump && !isFirstUrl && (System.currentTimeMillis() - lastSwipeTime > 1000)) {
            visitedUrls.put(url, url);
            taskDialog.onPageRead();
            lastSwipeTime = System.currentTimeMillis();
        }
        // 不拦截有效跳转
        if (SchemeParser.isWebUrl(url) || url.startsWith("ne://")) {
            return super.shouldOverrideUrlLoading(url);
        }

        // 拦截无效跳转
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // NEW_TASK lets the target open outside this task; a launch failure is printed and
            // ignored, and the URL is still blocked from the web view.
            startActivity(intent);
            lastExternalLaunchTime = System.currentTimeMillis(); // 打开时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true; // 拦截该 URL
    }


    @Override
    public void onDestroy() {
        // An unfinished task calls onStart on the cached callback and sets rewardGranted, which
        // also suppresses the failure message below.
        if (!taskCompleted) {
            // 任务未完成
            ProgressCallback call = (ProgressCallback) ObjectCache.getInstance().get("readTaskCall");
            if (call != null) {
                call.onStart();
            }
            rewardGranted = true;
        }
        if (handler != null) {
            // Removing these stops a pending completion or hint from running on a destroyed
            // activity.
            handler.removeCallbacks(completeRunnable);
            if (twiceJumpRunnable != null) {
                handler.removeCallbacks(twiceJumpRunnable);
            }
            handler = null;
            completeRunnable = null;
        }

        // Reached only when completeTask ran but no server success arrived, as after a failed
        // request outside isOnlyTask.
        if (!rewardGranted && !isRewardMode) {
            ToastUtils.show("任务完成失败，继续完成可获取" + rewardGoldText + creditName + "！");
        }
        // Resets external-mode state so no stale flags or URLs stay on this instance.
        isExternalOpen = false;
        isInitialJump = true;
        visitedUrls.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消定时器
            countDownTimer = null;
        }
        // Releases the panel's own resources; it exists only in external mode.
        if (taskDialog != null) {
            taskDialog.release();
        }
        // The base class is torn down after this class's timers and callbacks are stopped.
        super.onDestroy(); // 最后调用父类
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the screen clears the time recorded when an external app was launched.
        if (lastExternalLaunchTime > 0) {
            lastExternalLaunchTime = 0;
        }
    }

    /**
     * Set on server success, in isOnlyTask mode, or by onDestroy for an unfinished task; true lets
     * the user leave without a hint.
     */
    private boolean rewardGranted;
    private boolean exitHintShown;


    @Override
    public boolean onPageFinished(WebView view, String title) {
        if (!isInitialLoad && twiceJump && !twiceJumpTriggered) {
            twiceJumpTriggered = true;  // 标记已触发
            handler.postDelayed(completeRunnable, readTimeSeconds * 1000);
        }
        String realUrl = view.getUrl(); // 获取页面URL
        if (isExternalOpen && isFirstUrl) {
            firstPageUrl = realUrl;
            isFirstUrl = false;
        }
        long now = System.currentTimeMillis();
        // Finishes less than 500 ms apart count as one page; one at 1000 ms and another at 1300 ms
        // record only the first, and lastPageFinishTime still moves to 1300.
        if (now - lastPageFinishTime > DURATION_MILLIS) {
            if (lastLoadTime > 0) {
                // Reports the previous page: time on page, height and scroll depth in percent,
                // such as 1500 * 100 / 3000 = 50; with no height known the depth is -1, and
                // nothing is sent before the first page.
                SdkHit.readTaskHit("open", adId, pageTitle, System.currentTimeMillis() - lastLoadTime, pageHeight, pageHeight == 0 ? -1 : maxScrollY * 100 / pageHeight);
            }
            // A title ending in .apk is not kept, so the report keeps the last page's title.
            if (!title.endsWith(".apk")) {
                pageTitle = title;
            }
            // 获取页面高度
            webView.loadUrl("javascript:window.wy.height(document.body.offsetHeight);");
            lastLoadTime = System.currentTimeMillis();
            maxScrollY = 0;
        }
        lastPageFinishTime = now;
        return super.onPageFinished(view, title);
    }

    private void completeTask() {
        // Stops a second run from the timer, the panel or the countdown.
        if (taskCompleted) return;
        taskCompleted = true;
        // isOnlyTask completes locally with progress 0 and no server call.
        if (isOnlyTask) {
            ToastUtils.show("你已完成任务");
            ProgressCallback call = (ProgressCallback) ObjectCache.getInstance().get("readTaskCall");
            if (call != null) {
                call.onProgress(0);
            }
            rewardGranted = true;
            return;
        }
        if (isChangeStateTask) {
            // Change-state tasks report progress 0 on success, while reward tasks report
            // readTask.rewardGold. On failure rewardGranted stays false, so onDestroy shows the
            // failure message.
            SdkLoaderAd.getInstance().changeState(readTask.adId, readTask.posId).subscribe(new ResponseObserver<BaseResponse>(null) {
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    SdkHit.readTaskHit("reward", adId);
                    rewardGranted = true;
                    ToastUtils.show("你已完成任务");
                    ProgressCallback call = (ProgressCallback) ObjectCache.getInstance().get("readTaskCall");
                    if (call != null) {
                        call.onProgress(0);
                    }
                }
            });
        } else {
            SdkLoaderAd.getInstance().addReadTaskReward(readTask.adId, readTask.rewardGold, readTask.posId).subscribe(new ResponseObserver<BaseResponse>(null) {
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    SdkHit.readTaskHit("reward", adId);
                    rewardGranted = true;
                    ToastUtils.show("你已完成任务");
                    ProgressCallback call = (ProgressCallback) ObjectCache.getInstance().get("readTaskCall");
                    if (call != null) {
                        call.onProgress(readTask.rewardGold);
                    }
                }
            });
        }

    }

    private class PageHeightBridge {
        /**
         * Called from page script; heights of 0 or less and calls after destroy are dropped.
         */
        @JavascriptInterface
        public void height(final int height) {
            if (height > 0 && !isDestroyed()) {
                // Converted with dpToPx before it becomes the divisor of the scroll-depth
                // percentage.
                pageHeight = Ui.dpToPx(ReadTaskActivity.this, height);
            }
        }
    }

}
