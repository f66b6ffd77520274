/*
 * Shows the reward just granted, together with a reminder to keep the app installed for the next
 * day's trial task. Views are bound in onCreate, which super.show() triggers, and show() then
 * fills the text and wires the clicks. The task icon is visible only when the task data reports a
 * wake-up task, and tapping it opens ApkTaskActivity.
 */
package com.wy.ad_sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.activity.ApkTaskActivity;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;

public class RewardRetainDialog extends Dialog {
    private ImageView closeIcon;
    private ImageView taskIcon;
    private TextView confirmButton;
    private TextView rewardView;
    private TextView descView;
    /**
     * Gold amount from the caller, shown just before the reward name.
     */
    private int rewardGold;
    private Activity activity;

    public RewardRetainDialog(@NonNull Context context, int gold) {
        super(context, R.style.dialog);
        // The context must be an Activity; it is cast here and later used to start
        // ApkTaskActivity.
        this.activity = (Activity) context;
        this.rewardGold = gold;
    }

    private void bindViews() {
        rewardView = findViewById(R.id.tv_reward);
        descView = findViewById(R.id.tv_des);
        taskIcon = findViewById(R.id.iv_task);
        confirmButton = findViewById(R.id.tv_button);
        closeIcon = findViewById(R.id.iv_close);
    }

    private void setupContent() {
        SdkHit.appPageView("留存任务引导弹窗");
        // For example, gold 50 shows the congratulation text, then 50 followed by the configured
        // reward name in green. This reads getConfig().rewardName, so the task config must be
        // present.
        rewardView.setText(Html.fromHtml("恭喜获得<font color='#42DF32'>" + rewardGold +
                AdDownLoadTaskData.getInstance().getConfig().rewardName + "</font>"));
        descView.setText(Html.fromHtml("应用先别卸载，<font color='#42DF32'>明天</font>还可以继续做试玩任务哦！！"));

        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        if (AdDownLoadTaskData.getInstance().isHasWakeUpTask()) {
            taskIcon.setVisibility(View.VISIBLE);
        } else {
            taskIcon.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button and the close icon record the same close hit and both dismiss
                // the dialog.
                SdkHit.appClick("留存任务引导弹窗", "close");
                dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkHit.appClick("留存任务引导弹窗", "close");
                dismiss();
            }
        });

        taskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkHit.appClick("留存任务引导弹窗");
                // Opens the task list on top without dismissing this dialog.
                Intent intent = new Intent(activity, ApkTaskActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_overlay_apk_task_reward);
        bindViews();
    }

    @Override
    public void show() {
        // setupContent runs after super.show() so the views bound in onCreate exist, and it runs
        // again on every show.
        super.show();
        setupContent();
    }
}
