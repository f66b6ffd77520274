package com.wy.ttacg.controller.homes.task.helper;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.DataCallback;
import com.android.base.utils.StringUtils;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.controller.page.InviteFriendsPage;
import com.wy.ttacg.controller.task.BrowserReadTask;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmReward;
import com.wy.ttacg.remote.model.VmTaskDailyList;
import com.wy.ttacg.support.DeepLinkRouter;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.support_tech.browser.BrowserManor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts a daily task by its type, and tells the listeners when one is done: "videotask_<gold>"
 * after a video task, "readtask" after a reading task.
 * <ul>
 * <li>28: watch a rewarded video, then the task is finished on the server;</li>
 * <li>24, 25, 26: guess songs, on the game tab;</li>
 * <li>27: invite friends;</li>
 * <li>others: the task's page (h5Jump), an app link, or a web page read for the time the task
 * asks (extra "duration", seconds; extra "pages" for paged reading).</li>
 * </ul>
 */
public class TaskManager {

    public static final Companion Companion = new Companion();

    private final List<DataCallback<String>> listeners = new ArrayList<>();

    private TaskManager() {
    }

    public void addListener(DataCallback<String> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DataCallback<String> listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that a task changed (they reload their lists).
     */
    public void notifyListeners(String event) {
        for (DataCallback<String> listener : new ArrayList<>(listeners)) {
            listener.back(event);
        }
    }

    public void startTask(BaseFragment fragment, VmTaskDailyList.Task task) {
        if (fragment == null || task == null) {
            return;
        }
        String type = task.type == null ? "" : task.type;
        switch (type) {
            case "28":
                startVideoTask(fragment, task);
                break;
            case "24":
            case "25":
            case "26":
                EventBusHelper.postOpenHome();
                break;
            case "27":
                fragment.addFragment(InviteFriendsPage.newInstance());
                break;
            default:
                openTaskPage(fragment, task);
                break;
        }
    }

    private void startVideoTask(BaseFragment fragment, VmTaskDailyList.Task task) {
        VideoAdLoader.create(fragment, "", 0, new AdCompleteCallback() {
            @Override
            public void onComplete() {
                TaskApi.getInstance().finishDailyTask(String.valueOf(task.taskId))
                        .subscribe(new BaseObserver<VmReward>(null) {
                            @Override
                            public void onSuccess(VmReward reward) {
                                notifyListeners("videotask_" + reward.amount);
                            }
                        });
            }
        }, AdConfig2.ZHIKE_TASK_ID)
                .setErrorCallback(error -> ToastUtil.show("视频溜走了，请稍后再试吧！"))
                .requestVideo();
    }

    private void openTaskPage(BaseFragment fragment, VmTaskDailyList.Task task) {
        String url = task.h5Jump;
        if (StringUtils.isEmpty(url)) {
            ToastUtil.show("任务暂不可用，请稍后再试");
            return;
        }
        if (DeepLinkRouter.handleScheme(fragment, url, true)) {
            return;
        }
        int duration = extraInt(task, "duration");
        if (duration > 0) {
            fragment.addFragment(BrowserReadTask.newInstance(fragment, url, duration, task.taskId, task.gold,
                    "1", extraInt(task, "pages"))
                    .setResultCallback(done -> notifyListeners("readtask")));
        } else {
            fragment.addFragment(BrowserManor.newInstance(url));
        }
    }

    private static int extraInt(VmTaskDailyList.Task task, String key) {
        Map map = task.getExtraMap();
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final class Companion {
        private final TaskManager instance = new TaskManager();

        private Companion() {
        }

        public TaskManager getInstance() {
            return instance;
        }
    }
}
