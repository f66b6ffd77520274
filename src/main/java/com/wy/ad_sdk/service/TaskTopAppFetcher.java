package com.wy.ad_sdk.service;

import android.app.ActivityManager;
import android.content.Context;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.List;

public class TaskTopAppFetcher extends BaseTopAppFetcher<ActivityManager.RunningTaskInfo> {

    @Override
    public String getTopPackageName() {
        // The first running task is the most recent, so its top activity is the foreground app.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = getRunningTasks();
        if (CollectionUtils.isEmpty(runningTaskInfoList))
            return "";
        else {
            ActivityManager.RunningTaskInfo info = runningTaskInfoList.get(0);
            // An empty list gives ""; a task with a null topActivity is not handled here.
            String packageName = info.topActivity.getPackageName();
            return packageName;
        }
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks() {
        ActivityManager am = (ActivityManager) AdSdkManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // 100表示取的最大的任务数，info.topActivity表示当前正在运行的Activity，info.baseActivity表系统后台有此进程在运行
        return am.getRunningTasks(100);
    }
}
