/*
 * Shows the home page's daily task list with a sign-in card as its first row, and keeps it current
 * with the server. loadTasks fetches the tasks, sorts them, starts a countdown for at most one
 * cooling-down task and puts a placeholder task at index 0. getItemViewType turns that placeholder
 * into the sign card. onInit registers a TaskManager listener that reloads the list after each
 * task event. Row buttons start a task, claim its reward through claimVideoReward, or show a
 * toast. The sign card renders five days from the shared signDetail and offers a countdown, a
 * sign-in button or a done message.
 */
package com.wy.ttacg.controller.homes.task;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TimeHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Callback;
import com.android.base.utils.DataCallback;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.HomeTaskSong;
import com.wy.ttacg.controller.homes.task.helper.TaskManager;
import com.wy.ttacg.controller.homes.task.helper.TaskSorter;
import com.wy.ttacg.databinding.FragmentDailyTaskBinding;
import com.wy.ttacg.databinding.IncludeDailySignCardBinding;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmReward;
import com.wy.ttacg.remote.model.VmTaskDailyList;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.ToastHelper;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.views.overlay.common.RewardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DailyTaskFragment extends BaseFragment {
    /**
     * Created in createBindingView; loadTasks and both timers dereference it, so they need the
     * view to exist.
     */
    private FragmentDailyTaskBinding binding;
    /**
     * Shared backing list of the adapter; after a load, index 0 is the sign card placeholder, so
     * the task sorted at index i sits at adapter position i + 1.
     */
    public List<VmTaskDailyList.Task> tasks = new ArrayList<>();
    /**
     * Set only by newInstance; its top bar is refreshed after rewards are granted.
     */
    HomeTaskSong homeTask;
    /**
     * The one task countdown; loadTasks cancels it before each request.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept so that the same instance given to addListener can be passed to removeListener in
     * onDestroyView.
     */
    private DataCallback<String> taskEventListener;
    /**
     * Sign state from the last successful load, read by SignCardViewHolder.bindData.
     */
    private VmTaskDailyList.SignDetail signDetail;

    /**
     * Factory that stores the host page, since the fragment has no other way to reach the top bar.
     */
    public static DailyTaskFragment newInstance(HomeTaskSong homeTask) {
        DailyTaskFragment fragment = new DailyTaskFragment();
        fragment.homeTask = homeTask;
        fragment.disableAutoAttach();
        return fragment;
    }

    /**
     * Cancels the running countdown first, so the old timer stops rewriting a row once the list is
     * replaced.
     */
    public void loadTasks() {
        if (countDownTimer != null) {
            CountDownUtils.cancel(countDownTimer);
        }
        TaskApi.getInstance().getHomePageTasks()
                .subscribe(new BaseObserver<VmTaskDailyList>(disposables) {
                    @Override
                    public void onSuccess(VmTaskDailyList vmTaskDailyList) {
                        // Clears and notifies straight away, so the adapter holds no positions
                        // from the previous load while the list is refilled.
                        tasks.clear();
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                        tasks.addAll(vmTaskDailyList.homePageTask.homePage);
                        // Sorted before the countdown search, so the index passed to
                        // startCountdown matches the displayed order.
                        TaskSorter.sort(tasks);
                        // Only the first type "28" task with a positive cdTime gets a timer. For
                        // example, sorted [A type "24", B type "28" with cdTime 30] calls
                        // startCountdown(1, B), which updates adapter position 2.
                        for (int i = 0; i < tasks.size(); i++) {
                            VmTaskDailyList.Task task = tasks.get(i);
                            if (task.type.equals("28")) {
                                if (task.cdTime > 0) {
                                    startCountdown(i, task);
                                    break;
                                }
                            }
                        }
                        //签到任务
                        VmTaskDailyList.Task signTask = new VmTaskDailyList.Task();
                        // itemType 1 makes getItemViewType return 1 for this entry, so it is drawn
                        // by SignCardViewHolder rather than as a task row.
                        signTask.itemType = 1;
                        tasks.add(0, signTask);
                        // Assigned before the final notify so the sign card binds with this load's
                        // data.
                        signDetail = vmTaskDailyList.signDetail;
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                    }
                });
    }

    /**
     * cdTime is in seconds. For example, cdTime 90 gives 90000 ms with ticks once a second, each
     * writing the remaining time into h5ActionText and refreshing position index + 1, one past the
     * sign card.
     */
    private void startCountdown(int index, VmTaskDailyList.Task task) {
        countDownTimer = new CountDownTimer(task.cdTime * 1000, 1000L) {
            @Override
            @SuppressLint("")
            public void onTick(long millisUntilFinished) {
                task.h5ActionText = TimeHelper.formatCountdown(millisUntilFinished);
                binding.recyclerView.getAdapter().notifyItemChanged(index + 1);
            }

            @Override
            public void onFinish() {
                // The reload fetches the task's new state; loadTasks also cancels this timer
                // through the countDownTimer field.
                loadTasks();
                CountDownUtils.cancel(this);
            }
        }.start();
    }


    /**
     * Completes the task on the server under the disposables of the given fragment. A positive
     * amount shows the reward dialog, whose close refreshes the top bar, and reloads the list
     * straight away without waiting for the close. A zero or negative amount only reports a
     * "signVideo" event and leaves the list as it is.
     */
    public void claimVideoReward(BaseFragment f, int taskId) {
        TaskApi.getInstance().finishDailyTask(String.valueOf(taskId))
                .subscribe(new BaseObserver<VmReward>(f.getDisposables()) {
                    @Override
                    public void onSuccess(VmReward reward) {
                        if (reward.amount > 0) {
                            RewardDialog.show(f, reward.amount, "").setOnClose(new Callback() {
                                @Override
                                public void invoke() {
                                    homeTask.topbar.refresh();
                                }
                            });
                            loadTasks();
                        } else {
                            EventReporter.reportGold("signVideo", String.valueOf(reward.amount));
                        }

                    }
                });
    }

    @Override
    public View createBindingView() {
        binding = FragmentDailyTaskBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int layoutId() {
        // Returns 0; the view comes from createBindingView.
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener, so that TaskManager events stop triggering loadTasks once the
        // view is gone.
        TaskManager.Companion.getInstance().removeListener(taskEventListener);
    }

    @Override
    public void onInit() {
        Analytics.trackPageView("");
        // Every event reloads the list. Events starting with "videotask" also show the reward
        // toast and clear countDownTimer before that reload.
        taskEventListener = type -> {
            if (type.startsWith("videotask")) {
                showVideoTaskReward(homeTask, type);
                countDownTimer = null;
            }
            loadTasks();
        };
        TaskManager.Companion.getInstance().addListener(taskEventListener);
        binding.recyclerView.useLinearLayout();
        // The adapter shares the tasks list, so loadTasks only has to mutate it and notify.
        binding.recyclerView.setAdapter(new RecyclerView.Adapter(tasks, (parent, viewType) -> new TaskViewHolder(parent, 2131427496)) {


            @Override
            public long getItemId(int position) {
                return tasks.get(position).taskId;
            }

            @Override
            public int getItemViewType(int position) {
                // itemType 1 marks the placeholder added by loadTasks; every other task uses the
                // base view type.
                if (((VmTaskDailyList.Task) items.get(position)).itemType == 1) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The sign card holder receives its binding through bindBinding before it is
                // returned, because its bindData reads that binding.
                if (viewType == 1) {
                    return createHolder((pParent, pViewType) -> {
                        IncludeDailySignCardBinding binding = IncludeDailySignCardBinding.inflate(DailyTaskFragment.this.getLayoutInflater(), pParent, false);
                        SignCardViewHolder holder = new SignCardViewHolder(pParent, binding.getRoot());
                        holder.bindBinding(binding);
                        return holder;
                    }, parent, viewType);
                }
                return super.onCreateViewHolder(parent, viewType);
            }
        });
        ((DefaultItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // First load, run once the adapter is attached so its notifications have a target.
        loadTasks();
    }

    /** After the video task ("videotask_<gold>"): the reward toast and the page's new gold. */
    static void showVideoTaskReward(HomeTaskSong homeTask, String event) {
        // The event has the form "videotask_<gold>", so "videotask_50" shows "+50". If the event
        // has no "_" part, the exception is swallowed and neither the toast nor the top bar
        // refresh happens.
        try {
            ToastHelper.showRewardToast("任务已完成，获得奖励", "+" + event.split("_")[1] + "");
            homeTask.topbar.refresh();
        } catch (Exception e) {
        }
    }

    /** A task row's progress from its extra (video, invite and song tasks), else done or not. */
    @SuppressLint("")
    static void bindProgress(VmTaskDailyList.Task task, ProgressBar progressBar, TextView progressText) throws Exception {
        // Maps each task type to the extra keys holding its current count and its target count.
        Map<String, String[]> stringMap = new HashMap<>();
        stringMap.put("28", new String[]{"user", "total"});
        stringMap.put("27", new String[]{"userNum", "totalNum"});
        stringMap.put("24", new String[]{"userGuess", "guessLimit"});
        stringMap.put("25", new String[]{"userGuess", "guessLimit"});
        stringMap.put("26", new String[]{"userGuess", "guessLimit"});
        // typeIndex only records whether the type is one of the five mapped types.
        int typeIndex = -1;
        switch (task.type) {
            case "28":
                typeIndex = 0;
                break;
            case "27":
                typeIndex = 1;
                break;
            case "24":
                typeIndex = 2;
                break;
            case "25":
                typeIndex = 3;
                break;
            case "26":
                typeIndex = 4;
                break;
            default:
                typeIndex = -1;
        }
        if (typeIndex == 0 || typeIndex == 1 || typeIndex == 2 || typeIndex == 3 || typeIndex == 4) {
            // Both extras are cast to Double and truncated to int. For example, user 3.0 and total
            // 5.0 give max 5, progress 3 and the text "3/5". A missing key throws, and bindData
            // catches it.
            double user = (Double) task.getExtraMap().get(Objects.requireNonNull(stringMap.get(task.type))[0]);
            int total = (int) ((Double) task.getExtraMap().get(Objects.requireNonNull(stringMap.get(task.type))[1])).doubleValue();
            setProgressValues(progressBar, progressText, total, (int) user, ((int) user) + "/" + total);
        } else {
            // Unmapped types show done or not done: state is capped at 1, so state 0 gives "0/1"
            // and state 2 gives "1/1".
            setProgressValues(progressBar, progressText, 1, Math.min(1, task.state), Math.min(1, task.state) + "/" + 1);
        }
    }

    private static void setProgressValues(ProgressBar progressBar, TextView progressText, int max, int progress, String progressTextStr) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressText.setText(progressTextStr);
    }

    /**
     * 一个任务项
     */
    private class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView goldView;
        private ProgressBar progressBar;
        private TextView progressText;
        private Button actionButton;
        /**
         * Shake animation for a reward that is ready; the holder is recycled, so bindButton
         * cancels it before each rebind.
         */
        private Animator animator;

        public TaskViewHolder(@NonNull ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @SuppressLint("")
        private void bindButton(VmTaskDailyList.Task task, Button actionBtn, int position) {
            int[] icons = new int[]{};
            int suffix = 0;
            if (task.cdTaskMapping != -1) {
                if (task.cdTaskMapping == VmTaskDailyList.Task.CD_STATE) {
                    //倒计时
                    actionBtn.setText(task.h5ActionText);
                } else {
                    actionBtn.setText(task.displayText[task.cdTaskMapping]);
                }
                suffix = task.cdTaskMapping;
            } else {
                //默认情况，非倒计时
                actionBtn.setText(task.displayText[task.state]);
                suffix = task.state;
            }
            // A recycled holder may still be shaking from its previous task; the rotation is reset
            // so the button is not left tilted.
            if (animator != null) {
                animator.cancel();
                animator = null;
                actionBtn.setRotation(0.0f);
            }
            if (task.state == VmTaskDailyList.Task.DONE_UN_GET_REWARD) {
                animator = AnimationUtils.shake(actionBtn);
            }
            actionBtn.setBackgroundResource(icons[suffix]);
            actionBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (task.state == VmTaskDailyList.Task.TODO || task.cdTaskMapping == 1) {
                        if ((task.cdTaskMapping == VmTaskDailyList.Task.CD_STATE)) {
                            return;
                        }
                        if (task.type.equals("29") || task.type.equals("245")) {
                            Analytics.trackClick("", "" + task.title + "");
                        } else {
                            Analytics.trackClick(""
                                    , task.title + (task.cdTaskMapping == 1 ? "" : ""));
                        }
                        try {
                            TaskManager.Companion.getInstance().startTask(DailyTaskFragment.this, task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (task.state == VmTaskDailyList.Task.DONE_UN_GET_REWARD) {
                        if (task.type.equals("29") || task.type.equals("245")) {
                            Analytics.trackClick("", "" + task.title + "");
                        } else {
                            Analytics.trackClick("", task.title + "");
                        }
                        claimVideoReward(DailyTaskFragment.this, task.taskId);
                    } else if (task.state == VmTaskDailyList.Task.DONE) {
                        ToastUtil.show("");
                    }
                }
            });
        }

        @SuppressLint("")
        private void bindGold(VmTaskDailyList.Task task, TextView goldView) {
            // Gold is hidden when it is 0, so tasks without a coin reward show no amount.
            ViewInflater.setDrawable(TaskViewHolder.this.goldView, 2131492996, 1);
            goldView.setText("" + task.gold);
            if (task.gold == 0) {
                ViewInflater.hide(goldView);
            } else {
                ViewInflater.show(goldView);
            }
        }

        @SuppressLint("")
        @Override
        public void bindData(int position) {
            // Returns before any view is touched if the position has no item.
            if (getItem(position) == null) return;
            VmTaskDailyList.Task task = (VmTaskDailyList.Task) getItem(position);
            titleView.setText(task.spannableTitle);
            if (TextUtils.isEmpty(task.desc)) {
                ViewInflater.hide(descView);
            } else {
                ViewInflater.show(descView);
            }
            descView.setText(task.desc);
            // The label set here is overwritten by bindButton, which picks the final text from
            // state or cdTaskMapping.
            actionButton.setText(task.h5ActionText);
            bindGold(task, goldView);
            bindButton(task, actionButton, position);
            try {
                bindProgress(task, progressBar, progressText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void initViews() {
            // Looks up the row's views once per holder; bindData and its helpers reuse them on
            // every bind.
            titleView = findView(R.id.title);
            descView = findView(R.id.desc);
            goldView = findView(R.id.gold);
            progressBar = findView(R.id.progress);
            progressText = findView(R.id.progress_text);
            actionButton = findView(R.id.action);
        }

    }

    /**
     * Renders the five-day sign-in card from the fragment's signDetail; its timer is separate from
     * the fragment's task countdown.
     */
    class SignCardViewHolder extends RecyclerView.ViewHolder {
        private IncludeDailySignCardBinding binding;
        private Animator animator;
        /**
         * Started at most once per holder: while it is non-null, rebinding does not start another.
         */
        private CountDownTimer countDownTimer;

        public SignCardViewHolder(@NonNull ViewGroup parent, View view) {
            super(parent, view);
        }

        @SuppressLint("")
        @Override
        public void bindData(int row) {
            // Five day slots with four connector lines between them; line i joins day i to day i +
            // 1.
            String[] dayStrings = new String[]{
                    "", "", "", "", ""
            };
            //金币文本
            TextView[] goldTextViews = new TextView[5];
            goldTextViews[0] = binding.text1;
            goldTextViews[1] = binding.text2;
            goldTextViews[2] = binding.text3;
            goldTextViews[3] = binding.text4;
            goldTextViews[4] = binding.text5;
            //每天的状态文本
            TextView[] signTextViews = new TextView[5];
            signTextViews[0] = binding.text6;
            signTextViews[1] = binding.text7;
            signTextViews[2] = binding.text8;
            signTextViews[3] = binding.text9;
            signTextViews[4] = binding.text10;
            //日期间的连线
            ImageView[] lines = new ImageView[4];
            lines[0] = binding.image1;
            lines[1] = binding.image2;
            lines[2] = binding.image3;
            lines[3] = binding.image4;
            try {
                for (int i = 0; i < goldTextViews.length; i++) {
                    goldTextViews[i].setTextColor(Color.BLACK);
                    // The rewards are keyed by the strings "0" to "4", one per slot.
                    goldTextViews[i].setText("+" + signDetail.dayRewards.get(String.valueOf(i)));
                }
                for (int i = 0; i < signTextViews.length; i++) {
                    signTextViews[i].setTextColor(Color.BLACK);
                    signTextViews[i].setText(dayStrings[i]);
                    if (i < signDetail.continuousDays) {
                        signTextViews[i].setText("");
                        signTextViews[i].setTextColor(App.resources().getColor(2131034285));
                        if (i < goldTextViews.length) {
                            goldTextViews[i].setTextColor(App.resources().getColor(2131034285));
                            if (i < lines.length) lines[i].setImageResource(2131493034);
                        }
                    }
                    if (signDetail.signedDays != null && signDetail.signedDays.contains(String.valueOf(i))) {
                        signTextViews[i].setText("");
                        signTextViews[i].setTextColor(App.resources().getColor(2131034285));
                        if (i < goldTextViews.length) {
                            goldTextViews[i].setTextColor(App.resources().getColor(2131034285));
                            if (i < lines.length) lines[i].setImageResource(2131493034);
                        }
                    }
                }
                // Highlights the next day to sign: continuousDays plus 1 when canSign is true and
                // continuousDays is below 4. So continuousDays 2 with canSign gives day 3, and
                // continuousDays 4 stays on day 4.
                goldTextViews[signDetail.continuousDays + (signDetail.canSign && signDetail.continuousDays < 4 ? 1 : 0)].setTextColor(Color.RED);
                signTextViews[signDetail.continuousDays + (signDetail.canSign && signDetail.continuousDays < 4 ? 1 : 0)].setTextColor(Color.RED);
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                    binding.button.setRotation(0.0f);
                }
                // Unless todaySigned and canSign are both true, the card shows either a countdown
                // (when canSign is true or continuousDays is -1) or the sign button. When both are
                // true, it shows the done message.
                if (!signDetail.todaySigned || !signDetail.canSign) {
                    if (signDetail.canSign || signDetail.continuousDays == -1) {
                        binding.button.setBackgroundResource(2131493045);
                        if (countDownTimer == null) {
                            // nextSignTime is in seconds and is multiplied by 1000L in long
                            // arithmetic. Each tick updates the label and rebinds the click toast
                            // with the remaining time, and onFinish reloads the list.
                            countDownTimer = new CountDownTimer(signDetail.nextSignTime * 1000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    binding.button.setText(TimeHelper.formatTime(millisUntilFinished));
                                    binding.button.setOnClickListener(v -> ToastUtil.show(TimeHelper.formatTime(millisUntilFinished) + ""));
                                }

                                @Override
                                public void onFinish() {
                                    CountDownUtils.cancel(this);
                                    loadTasks();
                                }
                            }.start();
                        }
                        return;
                    }
                    binding.button.setBackgroundResource(2131493042);
                    binding.button.setText("");
                    animator = AnimationUtils.shake(binding.button);
                    // The shaking button posts the sign-in; SignInObserver is given this holder
                    // and the fragment's disposables.
                    binding.button.setOnClickListener(v -> TaskApi.getInstance().signInByTask()
                            .subscribe(new SignInObserver(this, disposables)));
                    return;
                }
                binding.button.setBackgroundResource(2131493045);
                binding.button.setText("");
                binding.button.setOnClickListener(v -> ToastUtil.show("今天的奖励已经领完，请明日再来~"));
            } catch (Exception e) {
            }
        }

        @Override
        public void initViews() {

        }

        /**
         * Must be called before bindData, which reads every view through this binding.
         */
        public SignCardViewHolder bindBinding(IncludeDailySignCardBinding binding) {
            this.binding = binding;
            return this;
        }
    }
}
