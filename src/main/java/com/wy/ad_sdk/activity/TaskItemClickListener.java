/*
 * Click handler for one task row, holding the activity, its adapter and the row's position and
 * task. A tap records the row on the activity and acts only on available check-in rows (task state
 * 2, state 1). If the app is gone, the row is removed from the shared list, the server is told to
 * remove the check-in task, and a notice is shown. Otherwise a tip dialog is shown, and its
 * confirm button, a WakeUpDialogListener, starts the timed play.
 */
package com.wy.ad_sdk.activity;

import android.view.View;

import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.task.DownLoadTask;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.view.TaskTipDialog;

class TaskItemClickListener implements View.OnClickListener {
    final ApkTaskActivity activity;
    final ApkTaskActivity.TaskAdapter adapter;

    final int position;
    final DownLoadTask task;

    TaskItemClickListener(ApkTaskActivity activity, ApkTaskActivity.TaskAdapter adapter, int position, DownLoadTask task) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // These are set on every tap, even on rows that do nothing below, so grantReward and
        // downloadListener always see the last tapped row.
        activity.currentIndex = position;
        activity.currentPackage = task.pkgName;


        // Only check-in rows that are currently available react; grey rows and other kinds ignore
        // the tap apart from the fields set above.
        if (task.getTaskState() == 2 && task.state == 1) {
            // 删除签到任务弹窗
            if (!ApkInstaller.isInstalled(task.pkgName)) {
                // Decrementing first moves the today/tomorrow boundary that onBindViewHolder uses
                // up by one row, matching the removal that follows.
                activity.wakeUpCount--;
                // adapter.tasks is the activity's own list, so this removal also changes what
                // grantReward indexes into.
                adapter.tasks.remove(activity.currentIndex);
                activity.adapter.notifyDataSetChanged();
                SdkLoaderAd.getInstance().removeDownLoadWakeUp(task.pkgName).subscribe(new ResponseObserver<BaseResponse>(null) {
                    @Override
                    public void onSuccess(BaseResponse result) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

                TaskTipDialog dialog = new TaskTipDialog(activity,
                        "使用提示",
                        null,
                        "你已卸载该应用，无法完成此任务",
                        0,
                        "知道了",
                        new ActionCallback() {
                            @Override
                            public void onAction() {

                            }
                        }, new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                dialog.show();
                return;
            }

            // 签到试玩弹窗
            SdkHit.appClickDownLoadTask("高额下载页", "签到任务_" + activity.currentPackage + "_" + (task.appName != null ? task.appName : task.title), 3, task.adType);
            // The label sent above falls back to task.title when appName is null.
            SdkHit.appPageView("签到任务提示弹窗");
            // The confirm button starts the play; closing only records the close.
            TaskTipDialog dialog = new TaskTipDialog(activity,
                    "使用提示",
                    null,
                    "试玩" + task.time + "秒即可获得奖励",
                    0,
                    "知道了",
                    new WakeUpDialogListener(this),
                    new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("签到任务提示弹窗", "close");
                        }
                    });
            dialog.show();
        }

    }
}
