/*
 * Receives a calendar permission result for the web bridge: a grant toggles the daily reminder and
 * tells the page its state, and on the home task screen adding a reminder also claims a daily
 * reward.
 */
package com.wy.ttacg.support_tech.browser.js;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.jsbridge.JsCallback;
import com.android.base.permission.PermissionCallback;
import com.android.base.permission.PermissionHelper;
import com.wy.ttacg.support.CalendarHelper;
import com.wy.ttacg.controller.homes.HomeTask;
import com.wy.ttacg.api.TaskApi;

class CalendarPermissionCallback implements PermissionCallback {
    final BaseFragment fragment;
    final JsCallback callback;
    final String taskId;

    CalendarPermissionCallback(JsBridgeData data, JsCallback callback, BaseFragment fragment, String taskId) {
        this.callback = callback;
        this.fragment = fragment;
        this.taskId = taskId;

    }

    @Override
    public void onDenied(boolean deniedForever, boolean denied) {
        // Only when both flags are false does it show the prompt and open app settings with
        // request code 3002, passing itself as the result callback.
        if(!deniedForever && !denied) {
            ToastUtil.show("请在设置中打开示例应用日历的权限后再添加日程");
            PermissionHelper.openAppSettingsForResult(fragment.getHostActivity(), 3002, this);
        }
    }

    @Override
    public void onGranted() {
        // With no event under CalendarHelper.eventId a reminder is added and "true" is sent;
        // otherwise the event is deleted and "false" is sent.
        if (!CalendarHelper.hasEvent(CalendarHelper.eventId)) {
            CalendarHelper.addDailyReminder();
            callback.onCallBack("true");
            if(fragment instanceof HomeTask) {
                // taskId must be a decimal integer string, since Integer.valueOf throws on null or
                // other text.
                TaskApi.getInstance().getDailyReward(Integer.valueOf(taskId)).subscribe(new CalendarSubscriber(this,null));
            }
        } else {
            CalendarHelper.deleteEvent(CalendarHelper.eventId);
            callback.onCallBack("false");
        }

    }
}
