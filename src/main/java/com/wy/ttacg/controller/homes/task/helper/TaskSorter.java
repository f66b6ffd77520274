package com.wy.ttacg.controller.homes.task.helper;

import com.wy.ttacg.remote.model.VmTaskDailyList;

import java.util.Collections;
import java.util.List;

/**
 * Orders the daily tasks: rewards to claim first, then tasks to do, then the ones done. The
 * order within each group is kept.
 */
public class TaskSorter {

    public static void sort(List<VmTaskDailyList.Task> tasks) {
        if (tasks == null) {
            return;
        }
        Collections.sort(tasks, (a, b) -> Integer.compare(rank(a), rank(b)));
    }

    private static int rank(VmTaskDailyList.Task task) {
        switch (task.state) {
            case VmTaskDailyList.Task.DONE_UN_GET_REWARD:
                return 0;
            case VmTaskDailyList.Task.TODO:
                return 1;
            default:
                return 2;
        }
    }
}
