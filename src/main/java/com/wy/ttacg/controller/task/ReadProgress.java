/*
 * Bottom bar for a reading task that tracks two targets, a countdown of seconds and a count of
 * pages read, and calls CompleteListener when both are met. newInstance builds the views and a
 * CountDownTimer but does not start it. The caller starts it with startTimer, or rebuilds a
 * stopped one with resumeAt. When time runs out, scheduleTipCheck completes at once if the pages
 * are already done; otherwise onPageRead completes on the last page. tryExit finishes directly or
 * asks for confirmation, and then releaseResources drops pending callbacks and cancels the timer.
 */
package com.wy.ttacg.controller.task;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.Callback;
import com.android.base.view.DrawableTextView;
import com.wy.ttacg.R;
import com.wy.ttacg.views.overlay.common.DialogHelper;

/**
 * 阅读任务底部进度条：显示剩余秒数和已读篇数，两者都达标后回调完成。
 */
public class ReadProgress {
    private int readPages; //已读页面数量
    private int totalPages; //总页面数量
    private int remainingSeconds;
    private int totalSeconds;
    /**
     * Set by resumeAt and pushed 10 s forward after each page reminder; both idle checks measure
     * from it.
     */
    private long lastActivityTime;
    private BaseFragment fragment;
    private TextView progressView;
    private DrawableTextView titleView;
    private Handler handler;
    private CompleteListener listener;
    private Runnable tipCheck, scrollCheck;
    /**
     * True after cancelTimer and false after startTimer; resumeAt uses it to decide whether to
     * rebuild the timer.
     */
    private boolean timerStopped = false;
    private boolean exitAllowed;
    private CountDownTimer countDownTimer;

    private void showCompletion() {
        // Skipped when the fragment has no host activity; otherwise the listener must already be
        // set.
        if (fragment.getHostActivity() != null) {
            titleView.setText("恭喜，已完成任务！");
            titleView.setGravity(Gravity.CENTER);
            progressView.setVisibility(View.GONE);
            listener.onComplete();
        }
    }

    private CountDownTimer createTimer(int seconds) {
        // Replaces the countDownTimer field on each call; e.g. 15 seconds gives a 15000 ms timer
        // ticking every 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                remainingSeconds = 0;
                refreshTimeText();
                scheduleTipCheck();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 14960 ms left shows 14.
                remainingSeconds = (int) (millisUntilFinished / 1000);
                refreshTimeText();
                // After more than 4000 ms without activity, and only when exit is allowed, the
                // countdown is cancelled and a scroll reminder is scheduled; resumeAt later
                // continues from remainingSeconds.
                if (System.currentTimeMillis() - lastActivityTime > 4 * 1000) {
                    //4秒后, 提示用户以正常方式进行阅读
                    if (exitAllowed) {
                        cancelTimer(countDownTimer);
                        scheduleScrollCheck();
                    }
                }
            }
        };
        return countDownTimer;
    }

    private void scheduleTipCheck() {
        // If the pages are already met when time runs out, it completes here; otherwise onPageRead
        // completes later, and this posts one reminder.
        if (readPages == totalPages) {
            showCompletion();
            return;
        }
        tipCheck = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Example: activity stamped at 0 and a check at 10 s gives 10 s > 9 s, so the
                // toast shows and the stamp moves to 10 s; the check is posted once and never
                // reposts.
                if (readPages < totalPages && now - lastActivityTime > 9 * 1000) {
                    lastActivityTime += 10 * 1000;
                    ToastUtil.show("需要点击阅读" + totalPages + "篇才能完成任务哦~");
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(tipCheck, 10 * 1000);
        }
    }

    private void releaseResources() {
        if (handler != null) {
            if (tipCheck != null) {
                handler.removeCallbacks(tipCheck);
                tipCheck = null;
            }
        }
        if (handler != null) {
            if (scrollCheck != null) {
                handler.removeCallbacks(scrollCheck);
                scrollCheck = null;
            }
        }
        handler = null;
        cancelTimer(countDownTimer);
    }

    private void initViews(ViewGroup viewGroup) {
        // Inflated without a parent, so the RelativeLayout params passed to addView decide its
        // width and bottom placement.
        View barView = LayoutInflater.from(fragment.getHostActivity()).inflate(R.layout.widget_read_progress, null);
        // Any non-zero subject turns the ALIGN_PARENT_BOTTOM rule on.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        viewGroup.addView(barView, layoutParams);
        titleView = barView.findViewById(R.id.tv_read_progress_title);
        progressView = barView.findViewById(R.id.tv_read_progress_text);
        refreshTimeText();
        refreshPageText();
        handler = new Handler();
    }

    /**
     * seconds sets both the total and the remaining count; the timer is built for the full length
     * but left unstarted.
     */
    public static ReadProgress newInstance(BrowserReadTask fragment, ViewGroup viewGroup, int pages, int reward, int seconds) {
        ReadProgress readProgress = new ReadProgress();
        readProgress.fragment = fragment;
        readProgress.totalPages = pages;
        readProgress.totalSeconds = seconds;
        readProgress.remainingSeconds = seconds;
        readProgress.initViews(viewGroup);
        readProgress.createTimer(readProgress.totalSeconds);
        return readProgress;
    }

    private void refreshPageText() {
        if (progressView != null) {
            progressView.setText(Html.fromHtml("<font color = \"#F9ECC7\">" + readPages + "</font>" + "/" + totalPages));
        }
    }

    private void refreshTimeText() {
        if (titleView != null) {
            titleView.setText(Html.fromHtml ("还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>" + "秒并阅读" +
                    "<font color = \"#F9ECC7\">" + totalPages + "</font>篇内容即可完成任务"));
        }
    }

    private void cancelTimer(CountDownTimer countDownTimer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timerStopped = true;
    }

    public void onPageRead() {
        // readPages never passes totalPages, so extra calls change nothing; completing here needs
        // the time already at zero, otherwise the timer's finish completes it.
        if (readPages < totalPages) {
            readPages++;
            refreshPageText();
            if (readPages == totalPages && remainingSeconds == 0) {
                showCompletion();
            }
        }
    }

    public interface ExitListener {
        void onExit();

        void onFinish();
    }

    public void startTimer() {
        if (countDownTimer != null) {
            timerStopped = false;
            // CountDownTimer.start runs for the full length that timer was built with, which is
            // why resumeAt first builds one for the seconds left.
            countDownTimer.start();
        }
    }

    public void tryExit(com.wy.ttacg.controller.task.ReadProgress.ExitListener exitListener) {
        // With both targets met, onFinish runs without a dialog; otherwise only the confirm choice
        // exits. Resources are released only when a listener was given.
        if (readPages >= totalPages && remainingSeconds <= 0) {
            if (exitListener != null) {
                exitListener.onFinish();
                releaseResources();
            }
            return;
        }
        DialogHelper.showConfirmDialog(fragment, "温馨提示", "还未达到任务要求，现在退出将无法获得奖励，确定退出么", "仍要退出", "继续领奖", true, new Callback() {
            @Override
            public void invoke() {
                if (exitListener != null) {
                    exitListener.onExit();
                    releaseResources();
                }
            }
        }, null);
    }

    public void scheduleScrollCheck() {
        // One-shot: 10 s after scheduling, it shows a toast if there has been no activity for over
        // 14 s.
        scrollCheck = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastActivityTime > 14 * 1000) {
                    ToastUtil.show("滑动并阅读一段时间即可完成任务哦~");
                }
                if (handler != null && scrollCheck != null) {
                    handler.removeCallbacks(scrollCheck);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(scrollCheck, 10000);
        }
    }


    public void resumeAt(long nowTime) {
        // Example: a timer stopped with 12 s left is rebuilt and started as a 12000 ms timer, and
        // one stopped at zero re-runs the tip check. A timer that was never stopped only gets the
        // new activity time.
        lastActivityTime = nowTime;
        if (timerStopped && remainingSeconds != 0) {
            createTimer(remainingSeconds);
            startTimer();
        } else if (timerStopped && remainingSeconds == 0) {
            scheduleTipCheck();
        }
    }

    public void setExitAllowed(boolean exitAllowed) {
        this.exitAllowed = exitAllowed;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.listener = completeListener;
    }

    public interface CompleteListener {
        void onComplete();
    }
}
