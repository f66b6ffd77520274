package com.wy.ttacg.controller.homes.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.DataCallback;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.controller.homes.HomeTaskSong;
import com.wy.ttacg.controller.homes.task.helper.TaskManager;
import com.wy.ttacg.controller.homes.task.helper.TaskSorter;
import com.wy.ttacg.databinding.FragmentSongTaskBinding;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmReward;
import com.wy.ttacg.remote.model.VmTaskDailyList;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.views.overlay.common.RewardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利任务: the first page of the task tab, the list of task/list. A task to do is started through
 * TaskManager; a finished one is claimed here.
 */
public class WelfareTaskFragment extends BaseFragment {
    private FragmentSongTaskBinding binding;
    private final List<VmTaskDailyList.Task> tasks = new ArrayList<>();
    private HomeTaskSong homeTask;
    private DataCallback<String> taskEventListener;

    public static WelfareTaskFragment newInstance(HomeTaskSong homeTask) {
        WelfareTaskFragment fragment = new WelfareTaskFragment();
        fragment.homeTask = homeTask;
        fragment.disableAutoAttach();
        return fragment;
    }

    @Override
    public View createBindingView() {
        binding = FragmentSongTaskBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TaskManager.Companion.getInstance().removeListener(taskEventListener);
    }

    @Override
    public void onInit() {
        taskEventListener = type -> {
            if (type.startsWith("videotask")) {
                DailyTaskFragment.showVideoTaskReward(homeTask, type);
            }
            refreshTasks();
        };
        TaskManager.Companion.getInstance().addListener(taskEventListener);
        binding.recyclerView.useLinearLayout();
        binding.recyclerView.setAdapter(new RecyclerView.Adapter(tasks, (parent, viewType) -> new TaskViewHolder(parent)));
        refreshTasks();
    }

    public void refreshTasks() {
        if (binding == null || disposables == null) {
            return;
        }
        TaskApi.getInstance().getTaskList()
                .subscribe(new BaseObserver<VmTaskDailyList>(disposables) {
                    @Override
                    public void onSuccess(VmTaskDailyList list) {
                        tasks.clear();
                        if (list.taskDailyList != null && list.taskDailyList.dailyTask != null) {
                            tasks.addAll(list.taskDailyList.dailyTask);
                        }
                        TaskSorter.sort(tasks);
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void claimReward(VmTaskDailyList.Task task) {
        TaskApi.getInstance().finishDailyTask(String.valueOf(task.taskId))
                .subscribe(new BaseObserver<VmReward>(disposables) {
                    @Override
                    public void onSuccess(VmReward reward) {
                        if (reward.amount > 0) {
                            RewardDialog.show(WelfareTaskFragment.this, reward.amount, "").setOnClose(() -> {
                                if (homeTask != null && homeTask.topbar != null) {
                                    homeTask.topbar.refresh();
                                }
                            });
                        }
                        refreshTasks();
                    }
                });
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView goldView;
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView actionButton;

        TaskViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_daily_task);
        }

        @Override
        public void initViews() {
            titleView = findView(R.id.title);
            descView = findView(R.id.desc);
            goldView = findView(R.id.gold);
            progressBar = findView(R.id.progress);
            progressText = findView(R.id.progress_text);
            actionButton = findView(R.id.action);
        }

        @Override
        public void bindData(int position) {
            VmTaskDailyList.Task task = getItem(position);
            if (task == null) {
                return;
            }
            titleView.setText(task.title);
            descView.setText(task.desc);
            if (task.gold > 0) {
                goldView.setText("+" + task.gold);
                ViewInflater.show(goldView);
            } else {
                ViewInflater.hide(goldView);
            }
            try {
                DailyTaskFragment.bindProgress(task, progressBar, progressText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (task.cdTaskMapping == VmTaskDailyList.Task.CD_STATE) {
                actionButton.setText(task.h5ActionText);
            } else if (task.displayText != null && task.state >= 0 && task.state < task.displayText.length) {
                actionButton.setText(task.displayText[task.state]);
            }
            actionButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (task.cdTaskMapping == VmTaskDailyList.Task.CD_STATE) {
                        return;
                    }
                    if (task.state == VmTaskDailyList.Task.TODO) {
                        TaskManager.Companion.getInstance().startTask(WelfareTaskFragment.this, task);
                    } else if (task.state == VmTaskDailyList.Task.DONE_UN_GET_REWARD) {
                        claimReward(task);
                    } else {
                        ToastUtil.show("今日任务已完成，明天再来吧");
                    }
                }
            });
        }
    }
}
