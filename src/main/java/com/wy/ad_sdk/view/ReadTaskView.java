/*
 * Runs a reading task shown as a bar added to the bottom of a given layout: a countdown of seconds
 * and a count of pages read, with completion reported once both reach their targets. create
 * inflates the view and builds a CountDownTimer without starting it, so the caller starts it with
 * resumeTimer. Each tick pauses the countdown when the user has been idle too long and posts a
 * reminder; onUserActive records activity and resumes from the seconds left. onPageRead counts
 * pages, and completion can come either from there or from the countdown finishing. release
 * removes posted work and nulls the handler, after which onUserActive does nothing.
 */
package com.wy.ad_sdk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.helper.DialogUtils;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ToastUtils;

public class ReadTaskView {
    /**
     * Used only to build the first timer in create; later timers start from remainingSeconds.
     */
    private int initialSeconds; // 初始阅读秒数
    private int totalPages; // 总阅读页数
    /**
     * Never exceeds totalPages, because onPageRead increments only while below it.
     */
    private int readPages = 0; // 已阅读页数
    private SDKDrawableTextView infoView; // 显示信息的TextView
    private TextView counterView; // 显示页数计数的TextView
    private CountDownTimer countDownTimer; // 倒计时定时器
    private Handler handler; // 用于延迟任务的Handler
    private Runnable readRunnable; // 阅读检查任务
    private Runnable scrollRunnable; // 滚动检查任务
    private Activity activity; // 上下文环境
    /**
     * Whole seconds, truncated from the timer's milliseconds; it keeps its value across a pause so
     * a new timer can resume from it.
     */
    private int remainingSeconds; // 剩余阅读时间
    private OnCompleteListener completeListener; // 完成监听器
    /**
     * Compared with System.currentTimeMillis(), so onUserActive must be passed times on that
     * clock; until it is first called the value is 0, and the first tick then sees a long idle
     * gap.
     */
    private long lastActivityTime; // 最后活动时间的变量
    private boolean timeRewardMode; // 时间奖励模式
    private ValueAnimator progressAnimator;
    private View rootView;
    private boolean timeTaskEnabled; // 时间任务是否可用
    private int goldReward; // 金币奖励数量
    private String goldUnit; // 金币单位
    /**
     * True means the countdown is paused; onUserActive uses it to choose between rebuilding the
     * timer and running the page check.
     */
    private boolean timerCancelled = false; //计时器被取消
    private boolean readTimeCheckEnabled = true;
    /**
     * Guards showCompleted so the texts change and the listener fires at most once.
     */
    private boolean completed = false; // 任务已完成

    /**
     * 完成阅读任务时调用
     */
    private void showCompleted() {
        if (activity == null || completed) {
            return;
        }
        completed = true;
        // timeTaskEnabled and timeRewardMode only choose the wording here; the reward branch also
        // adds a gold icon.
        if (timeTaskEnabled) {
            if (timeRewardMode) { // 时间任务奖励
                infoView.setText("恭喜，已完成！");
            } else { // 秒阅任务奖励
                infoView.setText("恭喜，已完成任务！");
            }
        } else {
            infoView.setText(Html.fromHtml("恭喜,已获得<font color = \"#F9ECC7\">" + goldReward + "</font>" + goldUnit)); // 显示奖励信息
            // 设置金币图标
            Drawable firstDrawable = activity.getResources().getDrawable(R.mipmap.sdk_box_gold_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            firstDrawable.setBounds(0, 0, firstDrawable.getMinimumWidth(), firstDrawable.getMinimumHeight());
            infoView.setCompoundDrawablePadding(10); // 设置图标与文字间距
            infoView.setCompoundDrawables(firstDrawable, null, null, null);
        }

        // 根据奖励类型调整布局
        infoView.setGravity(Gravity.CENTER);
        // The page counter is hidden because the completion text replaces the progress display.
        counterView.setVisibility(View.GONE);
        // completeListener must be set before completion; it is called only on the first
        // completion.
        completeListener.onComplete(); // 通知完成
    }

    /**
     * 创建倒计时定时器
     */
    private CountDownTimer createCountDownTimer(final int remainingSeconds) {
        // The length is computed in int before widening, so 30 seconds gives 30000 ms; the timer
        // is also stored in the field so cancelTimer in onTick stops this instance.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onFinish() {
                // The last tick can still show 1 second, because 1999 ms divided by 1000 is 1, so
                // zero is set here before the page check decides on completion.
                ReadTaskView.this.remainingSeconds = 0;
                updateInfo();
                ReadTaskView.this.scheduleReadCheck();
            }

            @Override
            public void onTick(long l) {
                // 更新剩余时间
                ReadTaskView.this.remainingSeconds = (int) (l / 1000);
                updateInfo();

                long currentTime = System.currentTimeMillis();
                // After more than 4 seconds without activity, the countdown stops, timerCancelled
                // is set and a scroll reminder is posted; setReadTimeCheckEnabled(false) turns
                // this pause off.
                if (currentTime - lastActivityTime > 4 * 1000 && readTimeCheckEnabled) {
                    cancelTimer(countDownTimer);
                    ReadTaskView.this.scheduleScrollCheck();
                }
            }
        };
        return countDownTimer;
    }


    /**
     * 安排阅读检查任务
     */
    private void scheduleReadCheck() {
        // Completes at once when the pages are already done, which includes totalPages of 0;
        // otherwise it posts a one-shot page reminder.
        if (readPages == totalPages) {
            showCompleted();
        } else {
            /**
             *  如果阅读页数不足且当前时间与最后活动时间差超过9秒，则显示提示
             */
            readRunnable = new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    // The check runs 10 seconds after posting and shows the reminder only if pages
                    // are still missing and the user has been idle for over 9 seconds; moving
                    // lastActivityTime 10 seconds forward pushes later idle checks back by that
                    // amount.
                    if (readPages < totalPages && currentTime - lastActivityTime > 9 * 1000) {
                        lastActivityTime += 10 * 1000;
                        ToastUtils.show("需要点击阅读" + totalPages + "篇才能完成任务哦~");
                    }
                }
            };
            if (handler != null) {
                handler.postDelayed(readRunnable, 10 * 1000);
            }
        }
    }

    // 初始化视图
    private void initViews(ViewGroup viewGroup) {
        // Inflated without a parent, so its size and bottom alignment come from the RelativeLayout
        // params added below.
        View view = LayoutInflater.from(activity).inflate(R.layout.__read_new_seekbar_sdk, null);
        rootView = view;
        // 将视图添加到父布局中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1); // 设置为居底部
        viewGroup.addView(view, layoutParams);

        infoView = view.findViewById(R.id.seekBarInfo);
        counterView = view.findViewById(R.id.seekBarCounter);
        // The setters have not run yet, so timeTaskEnabled is still false and the first text uses
        // the reward wording until the first tick refreshes it.
        updateInfo();
        updateCounter();
        // The no-argument Handler binds to the calling thread's Looper, so create must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    /**
     * 创建ReadTaskView对象
     */
    public static ReadTaskView create(Activity activity, ViewGroup viewGroup, int totalPages, int goldNum, int remainingSeconds) {
        // The fields must be set before initViews, because it renders the texts from them.
        ReadTaskView service = new ReadTaskView();
        service.activity = activity;
        service.totalPages = totalPages;
        service.initialSeconds = remainingSeconds;
        service.remainingSeconds = remainingSeconds;
        service.goldReward = goldNum;
        service.initViews(viewGroup);
        service.createCountDownTimer(service.initialSeconds);
        return service;
    }

    /**
     * 更新页数计数
     */
    private void updateCounter() {
        if (counterView != null) {
            // A totalPages of 0 means a time-only task, so the counter is hidden instead of
            // showing 0/0.
            if (totalPages == 0) { // 如果没有页数计数
                counterView.setVisibility(View.GONE);
            } else {
                counterView.setText(Html.fromHtml("<font color = \"#F9ECC7\">" + readPages + "</font>/" + totalPages));
            }
        }
    }

    /**
     * 更新显示信息
     */
    private void updateInfo() {
        if (infoView != null) {
            if (timeTaskEnabled) { // 时间任务
                // Time-only tasks show only the seconds; otherwise the number of pages required is
                // named as well.
                if (totalPages == 0) { // 只有时间任务
                    if (timeRewardMode) { // 阅读时间任务
                        infoView.setText(Html.fromHtml(" <font color = \"#FF0000\">" + remainingSeconds + "</font>秒后即可获得奖励"));
                    } else { // 秒阅任务
                        infoView.setText(Html.fromHtml("还需阅读 <font color = \"#FC3B40\">" + remainingSeconds + "</font>秒即可完成任务"));
                    }
                } else { // 既有时间任务又有页数任务
                    infoView.setText(Html.fromHtml("还需阅读 <font color = \"#FC3B40\">" + remainingSeconds + "</font>秒并阅读<font color = \"#F9ECC7\">" + totalPages + "</font>篇内容即可完成任务"));
                }
            } else {
                infoView.setText(Html.fromHtml("还需阅读 <font color = \"#FC3B40\">" + remainingSeconds + "</font>秒并阅读<font color = \"#F9ECC7\">" + totalPages + "</font>篇内容即可获得奖励"));
            }
        }
    }


    /**
     * 取消定时器
     */
    private void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
        // The timer is marked as paused even when it is null, so the next onUserActive builds a
        // new timer.
        timerCancelled = true;
    }

    /**
     * 页面已阅读
     */
    public void onPageRead() {
        if (readPages < totalPages) {
            readPages++;
            updateCounter();
        }
        // Both goals are needed; if pages finish first, the countdown's onFinish completes through
        // scheduleReadCheck instead.
        if (readPages == totalPages && remainingSeconds == 0) {
            showCompleted();
        }
    }

    /**
     * 启动进度条动画
     *
     * @param timeRewardMode 是否为时间奖励模式
     * @param duration       动画持续时间
     */
    public void startProgressAnimation(boolean timeRewardMode, int duration) {
        // The mode also chooses the texts in updateInfo and showCompleted, so it affects the
        // labels from this call on.
        this.timeRewardMode = timeRewardMode; // 设置时间奖励模式
        final ProgressBar progressBar = rootView.findViewById(R.id.pb_progress_read);
        // The animator runs from 0 to 1000 over duration seconds, independently of the countdown;
        // for example, a duration of 20 animates for 20000 ms.
        progressBar.setMax(1000); // 设置进度条最大值
        rootView.findViewById(R.id.rl_progress_read).setVisibility(View.VISIBLE); // 显示进度条布局
        AppCompatTextView textView = rootView.findViewById(R.id.seekBarInfo);
        textView.setGravity(Gravity.CENTER); // 设置文本居中
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 设置加粗字体
        textView.requestLayout(); // 请求布局更新
        textView.setTextColor(Color.parseColor("#101010")); // 设置文本颜色为黑色
        textView.setTextSize(14); // 设置文本大小
        progressAnimator = ValueAnimator.ofFloat(0, 1000); // 设置进度条动画范围
        progressAnimator.setDuration(duration * 1000); // 设置动画持续时间
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue(); // 获取动画值
                // 更新进度条进度
                progressBar.setProgress((int) value);
            }
        });
        progressAnimator.start(); // 启动动画
    }

    /**
     * 设置时间任务可用
     *
     * @param timeTaskEnabled 是否启用时间任务
     */
    public void setTimeTaskEnabled(boolean timeTaskEnabled) {
        this.timeTaskEnabled = timeTaskEnabled;
    }

    /**
     * CountDownTimer.start runs the full length of that instance, which is why onUserActive
     * rebuilds the timer from remainingSeconds before calling this.
     */
    public void resumeTimer() {
        if (countDownTimer != null) {
            timerCancelled = false;
            countDownTimer.start();
        }
    }

    /**
     * Acts right away: with both goals met it calls onCancel and releases without a dialog;
     * otherwise "仍要退出" calls onConfirm and releases, and the other button only closes the dialog.
     * Neither path releases when listener is null.
     */
    public void setOnExitListener(OnExitListener listener, boolean isGold) {
        if (readPages >= totalPages && remainingSeconds <= 0) {
            if (listener != null) {
                listener.onCancel();
                release();
            }
            return;
        }
        DialogUtils.showConfirmDialog(activity,
                "温馨提示",
                isGold ? "还未达到要求，现在退出将无法获得奖励，确定退出么" : "还未达到任务要求，确定退出吗",
                "仍要退出", "继续领奖", true, new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (listener != null) {
                            listener.onConfirm();
                            release();
                        }
                    }
                }, new ActionCallback() {
                    @Override
                    public void onAction() {
                    }
                });
    }

    public void release() {
        if (handler != null && readRunnable != null) {
            handler.removeCallbacks(readRunnable);
            readRunnable = null;
        }
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        // With the handler null, the schedule methods post nothing and onUserActive returns early.
        handler = null;
        cancelTimer(countDownTimer);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Posts a one-shot check 10 seconds after a pause; a pause that starts about 4 to 5 seconds
     * after the last activity reaches more than 14 seconds idle by then, so the toast shows if the
     * user stayed inactive.
     */
    public void scheduleScrollCheck() {
        this.scrollRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastActivityTime > 14 * 1000) {
                    ToastUtils.show("滑动并阅读一段时间即可完成任务哦~");
                }
                if (handler != null && scrollRunnable != null) {
                    handler.removeCallbacks(scrollRunnable);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(scrollRunnable, 10 * 1000);
        }
    }

    /**
     * 当用户活动时调用
     */
    public void onUserActive(long time) {
        this.lastActivityTime = time;
        if (handler == null) {
            return;
        }
        // A paused countdown resumes from the seconds left, for example a new 17-second timer,
        // rather than restarting the original length.
        if (timerCancelled && remainingSeconds != 0) {
            createCountDownTimer(remainingSeconds);
            resumeTimer();
            return;
        }
        // A pause on the last tick, where l is under 1000 ms and gives 0, cancels the timer before
        // onFinish, so the page check is scheduled here instead.
        if (timerCancelled && remainingSeconds == 0) {
            timerCancelled = false;
            scheduleReadCheck();
        }
    }

    public void setReadTimeCheckEnabled(boolean enabled) {
        this.readTimeCheckEnabled = enabled;
    }

    public void setGoldUnit(String goldUnit) {
        this.goldUnit = goldUnit;
    }

    /**
     * 完成监听器接口
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnExitListener {
        void onConfirm();

        void onCancel();
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
