package com.wy.ad_sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;

import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.view.TaskTipDialog;

/**
 * Dialogs of the task pages: the reward notice, the leave/stay question and the task tip.
 */
public class DialogUtils {

    private static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Tells the user that gold units of rewardName were granted.
     */
    public static void showReward(Activity activity, int gold, String rewardName) {
        if (isGone(activity)) {
            return;
        }
        SpannableString subtitle = new SpannableString("+" + gold + (rewardName == null ? "" : rewardName));
        new TaskTipDialog(activity, "恭喜获得奖励", subtitle, null, 0, "知道了", null, null).show();
    }

    /**
     * Two-button question: confirmText runs onConfirm, cancelText runs onCancel; cancelable lets
     * the back key close it without either.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, String confirmText,
                                         String cancelText, boolean cancelable,
                                         final ActionCallback onConfirm, final ActionCallback onCancel) {
        if (isGone(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onAction();
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the task's description before it starts; the button starts it.
     */
    public static void showTaskTip(Activity activity, int adId, String detail, ActionCallback onStart) {
        if (isGone(activity)) {
            return;
        }
        new TaskTipDialog(activity, "任务说明", null, detail, 0, "去完成", onStart, null).show();
    }
}
