/*
 * Confirm action of the check-in tip dialog. It launches the row's app and, on success, puts the
 * activity in play state 4 with playTime taken from task.time and arms the play timer, so the next
 * resume pays the check-in reward. If the app cannot be opened, the row is dropped the same way as
 * an uninstalled one.
 */
package com.wy.ad_sdk.activity;

import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ToastUtils;

// 签到试玩弹窗
class WakeUpDialogListener implements ActionCallback {
    final TaskItemClickListener listener;

    WakeUpDialogListener(TaskItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        SdkHit.appClick("签到任务提示弹窗", "签到任务提示弹窗");
        // The activity's fields are set only when openApp reports success, so a failed launch
        // never leaves a play state behind.
        if (ApkInstaller.openApp(listener.task.pkgName)) {
            SdkHit.appClickDownLoadTask("高额下载页", "open", 2, listener.task.adType);
            listener.activity.playState = 4;
            listener.activity.playTime = listener.task.time;
            listener.activity.startPlayDelayed(listener.activity.playTime);
        } else {
            ToastUtils.show("未找到指定应用");
            // This mirrors TaskItemClickListener's uninstalled path: the boundary shifts, the row
            // leaves the shared list, and the server removes the task.
            listener.activity.wakeUpCount--;
            listener.adapter.tasks.remove(listener.activity.currentIndex);
            listener.activity.adapter.notifyDataSetChanged();
            SdkLoaderAd.getInstance().removeDownLoadWakeUp(listener.task.pkgName)
                    .subscribe(new RemoveWakeUpObserver(this, null));
        }
    }
}
