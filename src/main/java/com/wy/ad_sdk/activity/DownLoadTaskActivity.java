/*
 * Displays the install-and-try reward task list and drives each attempt from tap to reward. Rows
 * come from three sources: AdDownLoadTaskData (ad-backed and downloaded-APK tasks), a hidden
 * BridgeWebView that answers getTbsData with TBS tasks (taskState 6, adType 1027), and the server
 * wake-up list appended after them. tasks feeds the adapter, while allTasks holds only the
 * non-wake-up entries. A tap sets selectPos, targetPackage and playState, launches or installs the
 * app, and posts playRunnable for playTime seconds. On return, onResume posts resumeCheckRunnable,
 * which cancels that timer and calls grantReward only if it already fired; handler exists only
 * after the first onResume, so every timer post depends on that order.
 */
package com.wy.ad_sdk.activity;

import android.app.Service;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.callback.AdListenerAdapter;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.helper.AppStoreInterceptor;
import com.wy.ad_sdk.helper.DialogUtils;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.helper.PermissionChecker;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.scheme.SchemeParser;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.js.JsBridgeData;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.task.AdDownLoadTaskConfig;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;
import com.wy.ad_sdk.model.task.ApkInfo;
import com.wy.ad_sdk.model.task.DownLoadTask;
import com.wy.ad_sdk.model.task.DownLoadWakeUpTask;
import com.wy.ad_sdk.model.task.RewardMessage;
import com.wy.ad_sdk.model.task.TbsTaskInfo;
import com.wy.ad_sdk.service.AppActivateService;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.TimeUtils;
import com.wy.ad_sdk.utils.ToastUtils;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.view.TaskTipDialog;
import com.wy.ad_sdk.view.UsagePermissionDialog;
import com.wy.ad_sdk.view.transform.RoundedCornersTransform;
import com.wy.ad_sdk.view.jsbridge.BridgeHandler;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.ad_sdk.view.jsbridge.BridgeWebViewClient;
import com.wy.ad_sdk.view.jsbridge.CallBackFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class DownLoadTaskActivity extends BaseActivity {
    /**
     * Read by adapp.packageName() and matched in onInstalled. Clicks set it to the task's package,
     * and an ad click or an installer/store on top clears it to "". setPackageName fills it only
     * while it is empty, so the first reported package wins.
     */
    String targetPackage;//安装的目标包名
    /**
     * Kind of attempt in progress, as set in the code: 1 ad task that opened an app directly (or
     * ran without usage access), 3 ad task that reached the installer or store or finished
     * installing, 4 wake-up task, 5 downloaded-APK task, 6 TBS task. resumeCheckRunnable is posted
     * only while this is non-zero, and grantReward chooses its request from it.
     */
    int playState = 0;//时间开始的状态
    BridgeWebView webView;
    /**
     * TextViews that countDownTimer decrements once a second; each tag holds the remaining seconds
     * as an Integer. refreshTasks empties the list and binding re-adds the visible rows.
     */
    private List<TextView> countdownViews = new ArrayList<>();
    /**
     * Same instance the adapter holds, so it is only cleared and refilled, never reassigned.
     * Wake-up tasks are appended after the allTasks entries, so for indexes below allTasks.size()
     * both lists refer to the same task, which is why selectPos is used on both.
     */
    List<DownLoadTask> tasks;
    List<DownLoadTask> allTasks;
    private RecyclerView recyclerView;
    TaskAdapter adapter;
    private TextView explainView;
    private LinearLayoutManager layoutManager;

    private Handler handler;

    /**
     * Set to true by playRunnable when the play time has elapsed, or by adapp's downloadedCall.
     * resumeCheckRunnable consumes it, and onInstalled resets it.
     */
    private boolean isAddReward = false;

    private TaskTipDialog confirmDialog;
    /**
     * Set by the AppStoreInterceptor callback in startMarketWatch and consumed by the next
     * onResume, which then shows the store dialog instead of the reward check.
     */
    private boolean isBack = false;//用户是否返回了应用市场
    private AppStoreInterceptor interceptor;
    private ReceiverApps receiverAppsCountDown;
    private String rewardName;
    private AdDownLoadTaskConfig.Config config;
    int playTime;
    /**
     * While true, the next non-empty getTbsData answer is inserted at the head of both lists;
     * later answers are appended and shuffled. grantReward sets it again before a full refresh so
     * the reloaded TBS tasks go back to the top.
     */
    private boolean isFirst = true;
    /**
     * Index of the row the user last acted on. Click handlers set it, and onInstalled shifts it
     * down when an earlier row is removed.
     */
    int selectPos = 0;

    /**
     * Called from resumeCheckRunnable after playRunnable has fired. The reward request depends on
     * playState: 3, 5 and 6 use the download reward, 4 the wake-up reward, and 1 checks the
     * timeout itself. selectPos must be a valid index into tasks.
     */
    private void grantReward() {
        // The task is read from tasks, while later removals use the same index on allTasks; this
        // relies on the shared index range described at the list fields.
        DownLoadTask task = tasks.get(selectPos);
        if (playState == 5 || playState == 3 || playState == 6) {
            // Appends the package to one preference string with no separator: "a.b" followed by
            // "c.d" is stored as "a.bc.d".
            String key = "DOWNLOAD_TASK_APKS";
            String s = PrefsHelper.getString(key, "");
            s += task.pkgName;
            PrefsHelper.getEditor().putString(key, s).apply();

            //判断任务是否过期
            if (playState != 6 && grantRewardIfExpired(task)) {
                return;
            }
            CAdData cAdData = task.cAdData;
            String title = cAdData != null ? cAdData.getTitle() : task.appName;
            SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, false, title).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage response) {

                    SdkHit.appClickDownLoadTask("高额下载页", "试玩奖励发放", task.cAdData != null ? 1 : 2, task.adType);

                    DialogUtils.showReward(DownLoadTaskActivity.this, response.gold, rewardName);

                    //删除当前项
                    DownLoadTask remove = allTasks.remove(selectPos);

                    //原生的才需要删除，Tbs的不需要删除
                    if (playState != 6) {
                        //删除数据缓存
                        AdDownLoadTaskData.getInstance().remove(remove.pos);
                    }

                    if (task.cAdData != null) {
                        AdDownLoadTaskData.getInstance().removeAd(task.adType);
                    }

                    // TBS tasks are removed in place and their remaining download quota is reduced
                    // by one. Other tasks trigger a full reload with isFirst reset, so the TBS
                    // list requested below is put back at the head.
                    if (playState == 6) {

                        AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs.downloadRemain--;
                        tasks.remove(selectPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        //刷新数据
                        isFirst = true;
                        refreshTasks(true);
                    }

                    // Asks the page to send its TBS list again; the answer arrives in the
                    // getTbsData bridge handler.
                    JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                    webView.callHandler(jsBridgeData.toJson());

                    playState = 0;
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // A failed reward request still removes the task and reloads the list, so the
                    // same attempt is not offered again.
                    DownLoadTask remove = allTasks.remove(selectPos);
                    //原生的才需要删除，Tbs的不需要删除
                    if (playState != 6) {
                        //删除数据缓存
                        AdDownLoadTaskData.getInstance().remove(remove.pos);
                    }
                    refreshTasks(true);
                    playState = 0;
                }
            });
        }
        // Wake-up rewards change no local list; refreshTasks re-fetches the server wake-up list,
        // which decides whether the task still shows.
        if (playState == 4) {
            SdkLoaderAd.getInstance().addDownLoadWakeUpReward(0, task.pkgName).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage response) {

                    SdkHit.appClick("高额下载页", "签到奖励发放");

                    DialogUtils.showReward(DownLoadTaskActivity.this, response.gold, rewardName);

                    refreshTasks(true);
                    playState = 0;
                }
            });
        }

        // Path for an ad task that opened an app directly. The reward depends on whether the task
        // timed out while the user was away.
        if (playState == 1) {
            long curTime = System.currentTimeMillis();

            // timeout is in seconds and createTime in milliseconds. For example, with timeout 600
            // the task expires once more than 600000 ms have passed since createTime.
            if (curTime - task.createTime > task.config.timeout * 1000) {
                //已经超时，发放过期奖励
                CAdData cAdData = task.cAdData;
                String title = cAdData != null ? cAdData.getTitle() : task.appName;
                //是否超时，是否再次下载，试玩奖励
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, true, task.pkgName, true, title).subscribe(new ResponseObserver<RewardMessage>(null) {
                    @Override
                    public void onSuccess(RewardMessage response) {

                        SdkHit.appClickDownLoadTask("高额下载页", "过期奖励发放", 1, task.adType);

                        confirmDialog = new TaskTipDialog(DownLoadTaskActivity.this, "倒计时结束", Html.fromHtml("任务消失，获得" + "<font color='#9C6148'>" + response.gold + rewardName + "</font>"), "请在指定时间内完成任务，否则无法获得高额奖励哦！", 0, "知道了", new ActionCallback() {
                            @Override
                            public void onAction() {
                                SdkHit.appClick("高额下载页", "倒计时结束弹窗");
                            }
                        }, new ActionCallback() {
                            @Override
                            public void onAction() {
                                SdkHit.appClick("倒计时结束弹窗", "close");
                            }
                        });
                        confirmDialog.show();

                        //删除当前项
                        DownLoadTask remove = allTasks.remove(selectPos);

                        //删除数据缓存
                        AdDownLoadTaskData.getInstance().remove(remove.pos);

                        if (task.cAdData != null) {
                            AdDownLoadTaskData.getInstance().removeAd(task.adType);
                        }

                        refreshTasks(true);
                        playState = 0;
                    }
                });
            } else {
                //未超时，发放试玩奖励

                CAdData cAdData = task.cAdData;
                String title = cAdData != null ? cAdData.getTitle() : task.appName;
                // Same request with the expired flag false; the row is then removed just as in the
                // expired path.
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, true, title).subscribe(new ResponseObserver<RewardMessage>(null) {
                    @Override
                    public void onSuccess(RewardMessage response) {

                        SdkHit.appClickDownLoadTask("高额下载页", "唤起奖励发放", 1, task.adType);

                        DialogUtils.showReward(DownLoadTaskActivity.this, response.gold, rewardName);

                        //删除当前项
                        DownLoadTask remove = allTasks.remove(selectPos);

                        //删除数据缓存
                        AdDownLoadTaskData.getInstance().remove(remove.pos);

                        if (task.cAdData != null) {
                            AdDownLoadTaskData.getInstance().removeAd(task.adType);
                        }
                        refreshTasks(true);
                        playState = 0;
                    }
                });
            }
        }
    }

    // 过期了 直接发放过期奖励，并刷新列表；返回是否已过期
    private boolean grantRewardIfExpired(DownLoadTask task) {
        if (task != null && task.config != null && System.currentTimeMillis() - task.createTime > task.config.timeout * 1000) {
            CAdData cAdData = task.cAdData;
            String title = cAdData != null ? cAdData.getTitle() : task.appName;
            SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, true, task.pkgName, false, title).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage response) {

                    SdkHit.appClickDownLoadTask("高额下载页", "过期奖励发放", task.cAdData != null ? 1 : 2, task.adType);

                    SdkHit.appPageView("倒计时结束弹窗");
                    confirmDialog = new TaskTipDialog(DownLoadTaskActivity.this, "倒计时结束", Html.fromHtml("任务消失，获得" + "<font color='#9C6148'>" + response.gold + rewardName + "</font>"), "请在指定时间内完成任务，否则无法获得高额奖励哦！", 0, "知道了", new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("高额下载页", "倒计时结束弹窗");
                        }
                    }, new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("倒计时结束弹窗", "close");
                        }
                    });
                    confirmDialog.show();

                    //发放过期奖励，只删除当前，不删除前面的
                    //删除当前项
                    DownLoadTask remove = allTasks.remove(selectPos);

                    //删除数据缓存
                    AdDownLoadTaskData.getInstance().remove(remove.pos);

                    if (task.cAdData != null) {
                        AdDownLoadTaskData.getInstance().removeAd(task.adType);
                    }

                    Collections.shuffle(allTasks);
                    refreshTasks(true);
                    playState = 0;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Returns false and shows the usage-access dialog while PermissionChecker reports that the
     * permission is needed; otherwise it returns true with no UI.
     */
    private boolean checkAndShowDialog() {
        if (PermissionChecker.needsUsagePermission()) {
            SdkHit.appPageView("权限开启弹窗");
            new UsagePermissionDialog(this, new ActionCallback() {
                @Override
                public void onAction() {
                    SdkHit.appClick("权限开启弹窗", "权限开启弹窗");
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * With a duration of Long.MAX_VALUE and a 1 s interval, the timer acts as an endless ticker.
     * initContent starts it and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long l) {
            for (TextView timeText : countdownViews) {
                // A view whose tag is missing or not an Integer ends the current tick, so views
                // after it in the list are not updated on that tick.
                if (timeText.getTag() == null) {
                    return;
                }
                if (!(timeText.getTag() instanceof Integer)) {

                    return;
                }
                // Example: tag 61 becomes 60 and is shown formatted. At tag 0 the next value is
                // -1, so the text becomes "已过期" and the tag stays 0, which keeps the row expired
                // on later ticks.
                Integer s = (int) timeText.getTag() - 1;
                if (s < 0) {
                    timeText.setText("已过期");
                    timeText.setTag(0);
                } else {
                    timeText.setText(TimeUtils.formatDuration(s));
                    timeText.setTag(s);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Chooses one of five placeholder backgrounds with equal chance for rows whose app icon cannot
     * be loaded. The final return only satisfies the compiler, because nextInt(5) yields 0 to 4.
     */
    private int getRandomIcon() {
        Random random = new Random();
        int i = random.nextInt(5);
        switch (i) {
            case 0:
                return R.mipmap.sdk_bg_app_no_icon_1;
            case 1:
                return R.mipmap.sdk_bg_app_no_icon_2;
            case 2:
                return R.mipmap.sdk_bg_app_no_icon_3;
            case 3:
                return R.mipmap.sdk_bg_app_no_icon_4;
            case 4:
                return R.mipmap.sdk_bg_app_no_icon_5;
        }
        return R.mipmap.sdk_bg_app_no_icon_5;
    }

    /**
     * Fetches the server wake-up tasks and appends them to the end of tasks only, never to
     * allTasks, so the adapter can place the second section header at allTasks.size(). The
     * empty-state view is shown when tasks is still empty after success or after failure.
     */
    private void getWakeUpTaskList() {
        SdkLoaderAd.getInstance().getDownLoadWakeUp().subscribe(new ResponseObserver<DownLoadWakeUpTask>(null) {
            @Override
            public void onFailure(Throwable error) {
                if (CollectionUtils.isEmpty(tasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(DownLoadWakeUpTask response) {
                if (CollectionUtils.isNotEmpty(response.result)) {
                    tasks.addAll(response.result);

                    adapter.notifyDataSetChanged();
                    SdkHit.appPageView("签到任务");
                }

                if (CollectionUtils.isNotEmpty(allTasks)) {
                    SdkHit.appPageView("高额下载任务");
                }
                if (CollectionUtils.isEmpty(tasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the list in a fixed order: clear the countdown registrations, reload allTasks from
     * AdDownLoadTaskData (isRefresh is passed through), copy it into tasks, create the adapter
     * once or notify it, then start the asynchronous wake-up fetch that appends to tasks.
     */
    private void refreshTasks(boolean isRefresh) {
        // Binding registers the visible rows again, so stale views stop being ticked after a
        // rebuild.
        countdownViews.clear();
        if (allTasks == null) {
            allTasks = new ArrayList<>();
        } else {
            allTasks.clear();
        }


        AdDownLoadTaskData.getInstance().refreshData(isRefresh);
        allTasks.addAll(AdDownLoadTaskData.getInstance().getData());

        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.clear();
        tasks.addAll(allTasks);

        if (adapter == null) {
            adapter = new TaskAdapter(tasks);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        getWakeUpTaskList();
    }

    /**
     * Callback object handed to ReceiverApps and AppActivateService. interval() reports the
     * current playTime in seconds.
     */
    AppAd adapp = new AppAd() {
        @Override
        public ActionCallback downloadedCall() {
            return new ActionCallback() {
                @Override
                public void onAction() {
                    isAddReward = true;
                }
            };
        }

        @Override
        public int interval() {
            return playTime;
        }

        // Installation cancels any pending playRunnable and clears isAddReward, so time counted before the
        // install never grants a reward; a playState of 1 becomes 3.
        @Override
        public void onInstalled() {
            // For a downloaded-APK attempt, the row is flagged installed so the next bind shows
            // the replay label.
            if (playState == 5) {

                SdkHit.appClickDownLoadTask("高额下载页", "install_finish", 2, tasks.get(selectPos).adType);

                tasks.get(selectPos).isInstall = true;
                adapter.notifyDataSetChanged();
            }

            if (playState == 6) {
                SdkHit.appClickDownLoadTask("高额下载页", "install_finish", 2, tasks.get(selectPos).adType);
            }

            AdLogger.log("##==  onInstalled：");
            if (handler != null) {
                handler.removeCallbacks(playRunnable);
            }
            isAddReward = false;
            if (playState == 1) {
                playState = 3;
            }
            // Drops the cached APK task for the package that was just installed.
            AdDownLoadTaskData.getInstance().removeApkTaskByPkgName(targetPackage);

            // Only for ad tasks: finds a downloaded-APK entry (state 5) with the same package and
            // removes it from both lists. Example: with selectPos 3 and a match at index 1, both
            // lists lose index 1 and selectPos becomes 2, so it still points at the same task.
            boolean isGeneralTask = false;
            int pos = 0;

            if (tasks.get(selectPos).cAdData != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).state == 5) {
                        if (StringUtils.isEqual(targetPackage, tasks.get(i).pkgName)) {
                            isGeneralTask = true;
                            pos = i;
                            break;
                        }
                    }
                }
            }

            if (isGeneralTask) {

                tasks.remove(pos);
                allTasks.remove(pos);

                if (pos < selectPos) {
                    selectPos--;
                }
            }
        }

        @Override
        public String packageName() {
            AdLogger.log("##==  packageName：" + targetPackage);
            return targetPackage;
        }

        @Override
        public boolean hasAward() {
            return true;
        }

        @Override
        public boolean isDownloaded() {
            return false;
        }

        // Stores the detected package on the selected task and sets state and taskState to 1,
        // which binds as installed with the continue label. An empty task list is ignored.
        @Override
        public void setPackageName(String packageName) {
            AdLogger.log("##==  setPackageName：");
            if (CollectionUtils.isEmpty(tasks)) {
                return;
            }
            tasks.get(selectPos).pkgName = packageName;
            tasks.get(selectPos).state = 1;
            tasks.get(selectPos).taskState = 1;

            if (StringUtils.isEmpty(targetPackage)) {
                AdLogger.log("##==  设置目标包名：" + packageName);
                targetPackage = packageName;
            }
        }

        @Override
        public int source() {
            return 0;
        }
    };

    /**
     * Posted by startPlayCountdown. It is removed by resumeCheckRunnable, onInstalled and
     * startRunnable, so it only sets the flag if the user stays away for the full play time.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            isAddReward = true;
            AdLogger.log("##==  isAddReward：true");
        }
    };

    /**
     * Posted 500 ms after resume whenever playState is non-zero. It cancels the pending playRunnable
     * first, so only time spent away from this screen counts. A reward is requested only if playRunnable
     * already fired; otherwise the retry dialog is shown.
     */
    private Runnable resumeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null && playRunnable != null) {
                AdLogger.log("##==  removeCallbacks");
                handler.removeCallbacks(playRunnable);
            }

            // Stops the AppActivateService instance that checkOpen started, found through
            // ObjectCache. The entry is then cleared so later resumes do not stop it again.
            if (ObjectCache.getInstance().get("AppActivateService") != null) {
                Service service = (Service) ObjectCache.getInstance().get("AppActivateService");
                service.stopSelf();
                ObjectCache.getInstance().put("AppActivateService", null);
            }

            if (isAddReward) {
                isAddReward = false;
                grantReward();
            } else {
                SdkHit.appPageView("重新试玩弹窗");
                // Retry dialog. Its confirm action restarts the same task according to its type,
                // and its close action only logs.
                confirmDialog = new TaskTipDialog(DownLoadTaskActivity.this, "试玩时长不足", null, "时长不足，请重新试玩", 0, "重新试玩", new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (CollectionUtils.isEmpty(tasks)) {
                            return;
                        }
                        if (selectPos >= tasks.size()) {
                            return;
                        }

                        SdkHit.appClick("重新试玩弹窗", "重新试玩弹窗");

                        // TBS tasks, identified by playState 6 or adType 1027, are reopened or
                        // reinstalled through the page. The tbsOpen handler then starts the
                        // countdown, and a tbsInstall result of 0 starts the install and market
                        // watch.
                        if (playState == 6 || tasks.get(selectPos).adType == 1027) {//还在tbs原生种，只需要再次打开即可
                            String packageName = tasks.get(selectPos).pkgName;
                            if (ApkInstaller.isInstalled(packageName)) {
                                targetPackage = tasks.get(selectPos).pkgName;

                                SdkHit.appClickDownLoadTask("高额下载页", "open", 2, tasks.get(selectPos).adType);

                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                playState = 6;

                                JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                                jsBridgeData.put("packageName", packageName);
                                webView.callHandler(jsBridgeData.toJson());
                            } else {

                                SdkHit.appClickDownLoadTask("高额下载页", "install", 2, tasks.get(selectPos).adType);

                                JsBridgeData jsBridgeData = new JsBridgeData("tbsInstall");
                                jsBridgeData.put("key", tasks.get(selectPos).tbsTaskInfo.key);
                                webView.callHandler(jsBridgeData.toJson());
                            }
                            return;
                        }

                        // Only downloaded-APK tasks without ad data are relaunched here; ad tasks
                        // are retried by tapping their row again.
                        if (tasks.get(selectPos).cAdData == null) {
                            //再次enter
                            //判断应用是否安装
                            boolean isInstalled = ApkInstaller.isInstalled(tasks.get(selectPos).pkgName);

                            if (isInstalled) {
                                targetPackage = tasks.get(selectPos).pkgName;
                                SdkHit.appClickDownLoadTask("高额下载页", "open", 2, tasks.get(selectPos).adType);
                                ApkInstaller.openApp(tasks.get(selectPos).pkgName);
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                //App未被覆盖安装,倒计时
                                playState = 5;

                                startPlayCountdown(playTime);
                            } else {

                                SdkHit.appClickDownLoadTask("高额下载页", "install", 2, tasks.get(selectPos).adType);
                                // The APK at task.path goes to the installer. playState 5 and
                                // adapp's registration let onInstalled and the next resume check
                                // pick up the result.
                                ApkInstaller.installApk(tasks.get(selectPos).path, DownLoadTaskActivity.this);
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                playState = 5;

                                ReceiverApps.addApp(adapp);
                                startMarketWatch();
                            }
                        }
                    }
                }, new ActionCallback() {
                    @Override
                    public void onAction() {
                        SdkHit.appClick("重新试玩弹窗", "close");
                    }
                });
                confirmDialog.show();

                // Reset right after the dialog is shown; the confirm action sets a new state if
                // the user retries.
                playState = 0;
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.sdk_download_task_detail;
    }

    /**
     * Marks "inDownLoadTask" in ObjectCache until onDestroy. Without a task config it returns
     * after the layout setup, so no list, receiver, ticker or web view is started.
     */
    @Override
    protected void initContent() {
        ObjectCache.getInstance().put("inDownLoadTask", true);
        setTitle("安装奖励");
        recyclerView = findViewById(R.id.rv_task_detail);
        webView = findViewById(R.id.webview);
        explainView = findViewById(R.id.tv_task_explain);

        SdkHit.appPageView("高额下载页");

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (AdDownLoadTaskData.getInstance().getConfig() == null) {
            return;
        }
        refreshTasks(false);
        registerReceivers();
        countDownTimer.start();

        checkAndShowDialog();
        initTbsWebView();
        if (AdDownLoadTaskData.getInstance().getConfig() != null) {
            rewardName = AdDownLoadTaskData.getInstance().getConfig().rewardName;
        }
    }

    private void initTbsWebView() {

        if (AdConfigData.getInstance().getConfig() == null) {
            return;
        }

        if (AdDownLoadTaskData.getInstance().getConfig() == null
                || AdDownLoadTaskData.getInstance().getConfig().adTypeConfig == null
                || AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs == null) {
            return;
        }

        config = AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs;
        webView.registerHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeData jsBridgeData = JsBridgeData.toModel(data);

                switch (jsBridgeData.func) {
                    case "getTbsData":
                        //支持控制下载数量

                        if (AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs.downloadRemain < 1) {
                            return;
                        }

                        String param = (String) jsBridgeData.getParam("data");
                        if (StringUtils.isEmpty(param)) {
                            return;
                        }

                        // The TypeToken carries the generic type so Gson builds a
                        // List<TbsTaskInfo> from the JSON array.
                        List<TbsTaskInfo> list = JsonUtils.getGson().fromJson(param, new TypeToken<List<TbsTaskInfo>>() {
                        }.getType());

                        // An empty answer after the first round means the TBS tasks are gone.
                        // tasks is rebuilt from allTasks and the wake-up tasks are fetched again,
                        // because clear() dropped them. On the first round only isFirst is
                        // flipped.
                        if (CollectionUtils.isEmpty(list)) {
                            if (!isFirst) {
                                tasks.clear();
                                tasks.addAll(allTasks);
                                adapter.notifyDataSetChanged();

                                getWakeUpTaskList();
                            }
                            isFirst = false;
                            return;
                        }

                        // Each TBS entry becomes a DownLoadTask with taskState 6, adType 1027 and
                        // the shared ad_tbs config, which is what the adapter and the click
                        // listener branch on.
                        List<DownLoadTask> downLoadTaskList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            TbsTaskInfo taskInfo = list.get(i);
                            DownLoadTask task = new DownLoadTask();
                            task.taskState = 6;
                            task.config = config;
                            task.tbsTaskInfo = taskInfo;
                            task.appName = taskInfo.appName;
                            task.pkgName = taskInfo.packageName;
                            task.path = taskInfo.packPath;
                            task.adType = 1027;
                            downLoadTaskList.add(task);
                        }
                        // The first batch is inserted at index 0 of both lists, which keeps them
                        // index-aligned. Later batches are appended, allTasks is shuffled, tasks
                        // is copied from it, and the wake-up tasks are fetched again.
                        if (isFirst) {
                            allTasks.addAll(0, downLoadTaskList);
                            tasks.addAll(0, downLoadTaskList);
                            adapter.notifyDataSetChanged();
                            isFirst = false;
                        } else {
                            allTasks.addAll(downLoadTaskList);
                            Collections.shuffle(allTasks);
                            tasks.clear();
                            tasks.addAll(allTasks);
                            adapter.notifyDataSetChanged();

                            getWakeUpTaskList();
                        }
                        break;
                    case "tbsInstall":
                        String result = (String) jsBridgeData.getParam("result");
                        // result must be a decimal integer string, because Integer.parseInt throws
                        // on anything else; 0 means the install started successfully.
                        int i = Integer.parseInt(result);
                        if (i == 0) {
                            //tbs 安装成功，成功倒计时
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            // Starts a TBS attempt: adapp waits for the install callback and
                            // startMarketWatch catches a detour through an app store.
                            playState = 6;

                            ReceiverApps.addApp(adapp);
                            startMarketWatch();
                        } else {
                            ToastUtils.show("tbs 安装失败");

                            // A failed install drops the selected row from both lists and asks the
                            // page for a fresh TBS list.
                            allTasks.remove(selectPos);
                            tasks.remove(selectPos);
                            adapter.notifyDataSetChanged();

                            JsBridgeData jsBridgeData2 = new JsBridgeData("getTbsData");
                            webView.callHandler(jsBridgeData2.toJson());
                        }
                        break;
                    // Opens the task at selectPos. TBS download tasks keep playState 6, while
                    // wake-up TBS tasks arrive with playState 0 from the click listener and become
                    // 4, so grantReward uses the wake-up reward for them.
                    case "tbsOpen":

                        //打开某个应用

                        String packageName = tasks.get(selectPos).pkgName;
                        boolean installed = ApkInstaller.isInstalled(packageName);

                        if (installed) {
                            SdkHit.appClickDownLoadTask("高额下载页", "open", 2, 1027);
                            if (playState != 6) {
                                playState = 4;
                            }
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            startPlayCountdown(playTime);
                        } else {
                            //移除任务
                            //删除这个包名对应的任务

                            if (playState != 6) {
                                SdkLoaderAd.getInstance().removeDownLoadWakeUp(tasks.get(selectPos).pkgName).subscribe(new ResponseObserver<BaseResponse>(null) {
                                    @Override
                                    public void onFailure(Throwable error) {
                                        super.onFailure(error);
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        tasks.remove(selectPos);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                //更新数据
                                allTasks.remove(selectPos);
                                tasks.remove(selectPos);
                                adapter.notifyDataSetChanged();

                                JsBridgeData jsBridgeData2 = new JsBridgeData("getTbsData");
                                webView.callHandler(jsBridgeData2.toJson());
                            }

                            playState = 0;
                        }

                        break;
                }
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isEmpty(url)) {
                    return false;
                }

                HashMap<String, String> params = new HashMap<>();

                String host = SchemeParser.parse(url, params);

                switch (host) {
                    case "adsdk://tbsInit":
                        int state = Integer.parseInt(params.get("state"));
                        if (state == 1) {
                            JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                            webView.callHandler(jsBridgeData.toJson());
                        }
                        return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(AdConfigData.getInstance().getConfig().tbsUrl);
    }

    /**
     * Called on the first tap of an ad task (taskState 0), after the ad SDK has started its
     * action. With usage access it waits 1 s and reads the foreground package to learn what the ad
     * opened.
     */
    public void checkOpen() {

        if (PermissionChecker.needsUsagePermission()) {
            playState = 1;
            startPlayCountdown(playTime);
            // Without usage access the foreground app cannot be read, so the play timer starts at
            // once. onPause removes startRunnable, so it only runs if this screen stays in front
            // for the 2 s. If it runs, the timer is cancelled and playState becomes 3. If the user
            // leaves in time, playRunnable keeps counting.
            handler.postDelayed(startRunnable, 2000);
            ReceiverApps.addApp(adapp);
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An installer or the vest package on top means the app still has to be installed:
                // playState 3, with the package left for setPackageName to fill. Any other package
                // means the ad opened an app directly, so the task records it with taskState 4 and
                // playState 1, and AppActivateService is started with adapp.
                String topPackage = ActivityUtils.getTopPackage();
                AdLogger.log("##==  getTopPackage：" + topPackage);
                if ((topPackage != null && topPackage.endsWith("packageinstaller")) ||
                        StringUtils.isEqual(topPackage, AdSdkManager.getInstance().getUserProperty().getVestPackge())) {

                    // Only the package installer case starts the market watch; the vest-package
                    // case skips it.
                    if (topPackage.endsWith("packageinstaller")) {
                        startMarketWatch();
                    }

                    playState = 3;
                    targetPackage = "";
                    //唤起应用市场了标志位
                    ReceiverApps.addApp(adapp);
                } else {
                    // taskState 4 makes a later tap on this row resume timing with playState 1
                    // instead of calling checkOpen again.
                    tasks.get(selectPos).pkgName = topPackage;
                    tasks.get(selectPos).taskState = 4;
                    playState = 1;
                    targetPackage = topPackage;
                    AppActivateService.start(adapp);
                }
            }
        }, 1000);
    }

    /**
     * Seconds to milliseconds, e.g. 30 gives 30000 ms. An earlier playRunnable still queued is not
     * removed, and handler is created in onResume, so this must not run before the first resume.
     */
    final void startPlayCountdown(int seconds) {
        AdLogger.log("##==  startPlayRunnable");
        handler.postDelayed(playRunnable, seconds * 1000);
    }

    // 已进入第三方应用：标记为试玩中，并取消奖励计时
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            playState = 3;
            if (handler != null) {
                handler.removeCallbacks(playRunnable);
            }
        }
    };

    /**
     * Binds the shared tasks list: rows below allTasks.size() are download, ad and TBS tasks, and
     * the rest are wake-up tasks.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
        List<DownLoadTask> tasks;

        public TaskAdapter(List<DownLoadTask> tasks) {
            this.tasks = tasks;
        }

        @NonNull
        @Override
        public TaskAdapter.TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_ad_download_task, parent, false);
            return new TaskViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            // Holders are never recycled, so a TextView registered in countdownViews stays tied to
            // the row it was bound for.
            holder.setIsRecyclable(false);

            // Section headers appear at position 0 and at allTasks.size(), the first wake-up row.
            // Example: with 3 local and 2 wake-up tasks, headers go on rows 0 and 3, and the
            // bottom bar is hidden on rows 2 and 4.
            if (position == 0 || position == allTasks.size()) {
                Ui.showAll(holder.titleTop, holder.descTop, holder.topLine);
            } else {
                Ui.hideAll(holder.titleTop, holder.descTop, holder.topLine);
            }

            if (position == tasks.size() - 1 || position == allTasks.size() - 1) {
                Ui.hide(holder.bottomBar);
            } else {
                Ui.show(holder.bottomBar);
            }

            // Only the first row gets a 100 dp top margin on topLine; every other row resets it to
            // 0.
            if (position == 0) {
                RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) holder.topLine.getLayoutParams();
                fl.topMargin = Ui.dpToPx(100);
                holder.topLine.requestLayout();
            } else {
                RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) holder.topLine.getLayoutParams();
                fl.topMargin = 0;
                holder.topLine.requestLayout();
            }

            if (position == 0 || position == allTasks.size()) {
                holder.titleTop.setText("试玩领奖");
                holder.descTop.setText("下载并试玩" + AdDownLoadTaskData.getInstance().getConfig().playTime + "秒即可领取奖励");
            }

            DownLoadTask task = tasks.get(position);

            // The wake-up section header uses the play time of its first task.
            if (position == allTasks.size()) {
                holder.titleTop.setText("签到领奖");
                holder.descTop.setText("试玩" + task.time + "秒即可领取奖励");
            }

            holder.iconText.setText("");

            RequestOptions options = new RequestOptions().transform(new RoundedCornersTransform(12));

            // Icon and title source by task kind: the ad creative, the APK file on disk (taskState
            // 5), the TBS picture (taskState 6), or the installed app's icon and name, with a
            // random placeholder when no icon is found.
            if (task.getCAdData() != null) {
                Glide.with(DownLoadTaskActivity.this).load(task.getCAdData().getImageUrl()).apply(options).into(holder.iconView);
                holder.titleText.setText(task.getCAdData().getTitle());

                Ui.show(holder.iconText);
            } else if (task.getTaskState() == 5) {
                // If the APK cannot be read, bind stops here, so the row gets no countdown and no
                // click listener.
                ApkInfo apkInfo = ActivityUtils.getApkInfo(task.getPath(), DownLoadTaskActivity.this);
                if (apkInfo == null) {
                    return;
                }
                Glide.with(DownLoadTaskActivity.this).load(apkInfo.appIcon).apply(options).into(holder.iconView);
                holder.titleText.setText(apkInfo.appName);
                // Caches the name parsed from the APK; grantReward and the click analytics use
                // task.appName as the title.
                tasks.get(position).appName = apkInfo.appName;
            } else if (task.getTaskState() == 6) {
                if (task.tbsTaskInfo != null) {
                    Glide.with(DownLoadTaskActivity.this)
                            .load(task.tbsTaskInfo.picSource)
                            .apply(options)
                            .into(holder.iconView);
                }
                holder.titleText.setText(task.tbsTaskInfo.appName);
            } else {
                Drawable icon = ActivityUtils.getAppIcon(AdSdkManager.getInstance().getContext(), task.getPackageName());
                if (icon != null) {
                    Glide.with(DownLoadTaskActivity.this).load(icon).apply(options).into(holder.iconView);
                    holder.titleText.setText(ActivityUtils.getAppName(AdSdkManager.getInstance().getContext(), task.getPackageName()));

                    Ui.show(holder.iconText);
                } else {
                    if (task.getTitle() != null) {
                        holder.titleText.setText(task.getTitle());
                        holder.iconText.setText(String.valueOf(task.getTitle().charAt(0)));
                    }
                    holder.iconView.setImageResource(getRandomIcon());

                    Ui.hide(holder.iconText);
                }

            }

            TaskClickListener taskClickListener = new TaskClickListener(position, task);
            // Ad branch. The code calls registerClickView and setAdEventListener on getCAdData(),
            // so every task that reaches it must carry ad data.
            if (task.getTaskState() == 0 || task.getTaskState() == 1 || task.getCAdData() != null) {
                // Remaining seconds = timeout - elapsed seconds. Example: timeout 1800 and created
                // 100 s ago gives 1700, which is shown, stored as the tag and ticked down by
                // countDownTimer. Expired rows are not registered.
                if (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000) > 0) {
                    holder.timeText.setText(TimeUtils.formatDuration((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000))));
                    holder.timeText.setTag((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)));
                    if (!countdownViews.contains(holder.timeText)) {
                        countdownViews.add(holder.timeText);
                    }
                } else {
                    holder.timeText.setText("已过期");
                }

                holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);

                // taskState 1 is set by setPackageName once the target app has been detected.
                if (task.getTaskState() == 1) {
                    holder.stateText.setText("已安装");
                    Ui.show(holder.stateText);

                    holder.goldText.setText("继续试玩");
                } else {
                    Ui.show(holder.stateText);
                    // MessageFormat fills {0} with the task's gold and appends rewardName; for
                    // example, gold 300 gives "300" followed by the reward name.
                    holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                }

                // The whole row is registered as both the click view and the creative view, so any
                // tap goes to the ad SDK, which then calls onAdClick.
                List<View> views = new ArrayList<>();
                views.add(holder.itemRoot);

                List<View> creativeViewList = new ArrayList<>();
                creativeViewList.add(holder.itemRoot);

                task.getCAdData().registerClickView(DownLoadTaskActivity.this, container, views, creativeViewList);

                task.getCAdData().setAdEventListener(new AdListenerAdapter() {
                    @Override
                    public void onAdClick(View view) {
                        // Records the tapped row and clears targetPackage so the next
                        // setPackageName can store the package the ad reports.
                        super.onAdClick();
                        targetPackage = "";
                        selectPos = position;

                        // The download listener looks up the row by its bound position. If the row
                        // is off-screen, the update is skipped.
                        task.getCAdData().setDownLoadListener(new AdListenerAdapter() {
                            @Override
                            public void onDownLoadStart(String url, String name) {
                                super.onDownLoadStart(url, name);
                                View item = layoutManager.findViewByPosition(position);
                                if (item == null) {
                                    return;
                                }
                                ProgressBar progressBar = item.findViewById(R.id.pb_dl_task);
                                ImageView imageView = item.findViewById(R.id.iv_bg_blue);
                                RelativeLayout itemRoot = item.findViewById(R.id.rl_parent_dl_task);

                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(0);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                linearParams.height = Ui.dpToPx(107);
                                imageView.requestLayout();

                                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) itemRoot.getLayoutParams();
                                fl.height = Ui.dpToPx(95);
                                itemRoot.setPadding(0, 0, 0, Ui.dpToPx(15));
                                itemRoot.requestLayout();
                            }

                            @Override
                            public void onDownloading(long max, long progress) {
                                super.onDownloading(max, progress);

                                View item = layoutManager.findViewByPosition(position);
                                if (item == null) {
                                    return;
                                }
                                ProgressBar progressBar = item.findViewById(R.id.pb_dl_task);
                                ImageView imageView = item.findViewById(R.id.iv_bg_blue);
                                RelativeLayout itemRoot2 = item.findViewById(R.id.rl_parent_dl_task);

                                // onDownloadStart may not have expanded this row yet, so the first
                                // progress event does the same expansion.
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(0);
                                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                    linearParams.height = Ui.dpToPx(107);
                                    imageView.requestLayout();

                                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) itemRoot2.getLayoutParams();
                                    fl.height = Ui.dpToPx(95);
                                    itemRoot2.setPadding(0, 0, 0, Ui.dpToPx(15));
                                    itemRoot2.requestLayout();
                                }

                                // Percentage done in long arithmetic: 5 MB of 20 MB gives 25.
                                // Progress 0 skips the division, so a max of 0 at that point
                                // cannot throw.
                                if (progress == 0) {
                                    progressBar.setProgress(0);
                                } else {
                                    long proress = progress * 100L / max;
                                    progressBar.setProgress((int) proress);
                                }
                            }

                            @Override
                            public void onDownloadFinished() {
                                super.onDownloadFinished();

                                View item = layoutManager.findViewByPosition(position);
                                if (item == null) {
                                    return;
                                }
                                ProgressBar progressBar = item.findViewById(R.id.pb_dl_task);
                                ImageView imageView = item.findViewById(R.id.iv_bg_blue);
                                RelativeLayout itemRoot = item.findViewById(R.id.rl_parent_dl_task);

                                progressBar.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                linearParams.height = Ui.dpToPx(92);
                                imageView.requestLayout();

                                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) itemRoot.getLayoutParams();
                                fl.height = Ui.dpToPx(80);
                                itemRoot.setPadding(0, 0, 0, 0);

                                itemRoot.requestLayout();

                                //下载完成
                                startMarketWatch();
                            }
                        });

                        SdkHit.appClickDownLoadTask("高额下载页", "open", 1, task.adType);

                        //倒计时结束，重新点击重新试玩
                        long curTime = System.currentTimeMillis();

                        // A tap after the timeout shows the ended dialog, detaches the download
                        // listener, removes the entry (selectPos equals position here) and reloads
                        // the list, so no attempt starts.
                        if (((curTime - task.createTime) / 1000) > task.config.timeout) {
                            SdkHit.appPageView("倒计时结束弹窗");
                            new TaskTipDialog(DownLoadTaskActivity.this, "倒计时结束", null, "请在指定时间内完成任务，否则无法获得高额奖励哦！", 0, "知道了", new ActionCallback() {
                                @Override
                                public void onAction() {
                                    SdkHit.appClick("倒计时结束弹窗", "倒计时结束弹窗");
                                }
                            }, new ActionCallback() {
                                @Override
                                public void onAction() {
                                    SdkHit.appClick("倒计时结束弹窗", "close");
                                }
                            }).show();

                            task.getCAdData().setDownLoadListener(null);

                            if (position < tasks.size()) {
                                if (tasks.get(position).cAdData != null) {
                                    //还在，删除
                                    DownLoadTask remove = allTasks.remove(selectPos);
                                    AdDownLoadTaskData.getInstance().remove(remove.pos);
                                    tasks.remove(position);
                                }
                            }

                            refreshTasks(true);
                            return;
                        }


                        // taskState 0 is a first attempt that needs checkOpen to detect what
                        // opened. taskState 4 (app opened directly) resumes with playState 1, and
                        // taskState 1 (installed) with playState 3; both restart the play timer at
                        // once.
                        int taskState = task.taskState;
                        switch (taskState) {
                            case 0:

                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                checkOpen();
                                break;
                            case 1:
                            case 4:
                                if (task.taskState == 4) {
                                    playState = 1;
                                }
                                if (task.taskState == 1) {
                                    playState = 3;
                                }
                                targetPackage = task.pkgName;
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                startPlayCountdown(AdDownLoadTaskData.getInstance().getConfig().playTime);
                                break;
                        }
                    }
                });
                // An impression is recorded on every bind of an ad row, not just the first.
                task.getCAdData().recordImpression(holder.itemRoot);
            } else {
                // Downloaded-APK rows use the same remaining-time countdown as ad rows, but the
                // state label is hidden.
                if (task.getTaskState() == 5) {
                    Ui.hide(holder.stateText);

                    long createTime = task.createTime;
                    long timeout = task.config.timeout;

                    long timeDifference = System.currentTimeMillis() - createTime;
                    int i = (int) (timeDifference / 1000);
                    int time = (int) (timeout - i);
                    if (time > 0) {
                        holder.timeText.setText(TimeUtils.formatDuration((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000))));
                        holder.timeText.setTag((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)));
                        if (!countdownViews.contains(holder.timeText)) {
                            countdownViews.add(holder.timeText);
                        }
                    } else {
                        holder.timeText.setText("已过期");
                    }

                    holder.stateText.setText("已下载");
                    // isInstall is set by onInstalled during a playState 5 attempt, which switches
                    // the button to replay.
                    if (task.isInstall) {
                        holder.goldText.setText("重新试玩");
                    } else {
                        holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                    }

                    holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                    holder.itemView.setOnClickListener(taskClickListener);
                } else if (task.getTaskState() == 6) {
                    Ui.hide(holder.stateText);
                    holder.timeText.setText("");

                    holder.stateText.setText("已下载");
                    if (task.isInstall) {
                        holder.goldText.setText("重新试玩");
                    } else {
                        holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                    }

                    holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                    holder.itemView.setOnClickListener(taskClickListener);
                } else {
                    Ui.show(holder.stateText);
                    holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.gold));
                    holder.timeText.setText("试玩" + task.time + "秒领取奖励");

                    if (task.state != 1) {
                        holder.goldText.setBackgroundResource(R.drawable.bg_button_c7c7c7);

                        holder.goldText.setText("未到时间");
                    } else {
                        holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                    }

                    holder.itemView.setOnClickListener(taskClickListener);
                }
            }
            // Titles longer than 5 characters pull the visible state label 3 dp left, and shorter
            // ones give it 6 dp. Example: a 6-character title gets -3 dp.
            if (holder.stateText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.stateText.getLayoutParams();
                if (StringUtils.isNotEmpty(holder.titleText.getText().toString()) && holder.titleText.getText().toString().length() > 5) {
                    layoutParams.leftMargin = Ui.dpToPx(-3);
                } else {
                    layoutParams.leftMargin = Ui.dpToPx(6);
                }
                holder.stateText.requestLayout();
            }

            // Every bind hides the progress bar; only the download listener shows it again.
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        /**
         * Captures the position and task at bind time and publishes them through selectPos and
         * targetPackage before choosing the path by taskState.
         */
        class TaskClickListener implements View.OnClickListener {

            private final DownLoadTask task;
            private final int position;

            TaskClickListener(int position, DownLoadTask task) {
                this.position = position;
                this.task = task;
            }

            @Override
            public void onClick(View view) {
                selectPos = position;
                targetPackage = task.pkgName;

                // TBS rows show a tip dialog first; its confirm opens the app through tbsOpen with
                // playState 6, or requests tbsInstall with the task's key.
                if (task.getTaskState() == 6) {
                    SdkHit.appClickDownLoadTask("高额下载页", "高额下载任务_" + targetPackage + "_" + (task.appName == null ? task.title : task.appName), 2, task.adType);

                    SdkHit.appPageView("试玩任务提示弹窗");
                    new TaskTipDialog(DownLoadTaskActivity.this, "使用提示", null, "安装试玩" + AdDownLoadTaskData.getInstance().getConfig().playTime + "秒即可获得奖励", 0, "知道了", new ActionCallback() {
                        @Override
                        public void onAction() {

                            SdkHit.appClick("试玩任务提示弹窗", "试玩任务提示弹窗");

                            if (ApkInstaller.isInstalled(task.pkgName)) {
                                targetPackage = task.pkgName;

                                SdkHit.appClickDownLoadTask("高额下载页", "open", 2, task.adType);

                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                playState = 6;

                                JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                                jsBridgeData.put("packageName", task.pkgName);
                                webView.callHandler(jsBridgeData.toJson());
                            } else {
                                SdkHit.appClickDownLoadTask("高额下载页", "install", 2, task.adType);

                                JsBridgeData jsBridgeData = new JsBridgeData("tbsInstall");
                                jsBridgeData.put("key", task.tbsTaskInfo.key);
                                webView.callHandler(jsBridgeData.toJson());
                            }
                        }
                    }, new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("试玩任务提示弹窗", "close");
                        }
                    }).show();

                    return;
                }

                if (task.getTaskState() == 5) {
                    long curTime = System.currentTimeMillis();
                    long createTime = task.createTime;
                    long timeout = task.config.timeout;

                    // Expired means more than timeout seconds have passed. With timeout 600, a
                    // task created exactly 600 s ago still runs (600 - 600 = 0), and at 601 s it
                    // is removed from both lists and the cache.
                    if (((timeout - ((curTime - createTime) / 1000)) < 0)) {
                        ToastUtils.show("任务已过期");

                        DownLoadTask remove = allTasks.remove(selectPos);
                        AdDownLoadTaskData.getInstance().remove(remove.pos);

                        tasks.remove(selectPos);
                        notifyDataSetChanged();
                        return;
                    }
                }

                // Opening an installed app starts the play timer at once with playState 5.
                // Otherwise the APK is installed, and onInstalled plus the next resume check take
                // over.
                if (task.getTaskState() == 5) {
                    SdkHit.appClickDownLoadTask("高额下载页", "高额下载任务_" + targetPackage + "_" + (task.appName == null ? task.title : task.appName), 2, task.adType);
                    SdkHit.appPageView("试玩任务提示弹窗");
                    new TaskTipDialog(DownLoadTaskActivity.this, "使用提示", null, "安装试玩" + AdDownLoadTaskData.getInstance().getConfig().playTime + "秒即可获得奖励", 0, "知道了", new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("试玩任务提示弹窗", "试玩任务提示弹窗");
                            //再次enter
                            //判断应用是否安装
                            boolean isInstalled = ApkInstaller.isInstalled(task.pkgName);

                            if (isInstalled) {
                                targetPackage = task.pkgName;
                                SdkHit.appClickDownLoadTask("高额下载页", "open", 2, task.adType);
                                ApkInstaller.openApp(task.pkgName);
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                //App未被覆盖安装,倒计时
                                playState = 5;

                                startPlayCountdown(playTime);
                            } else {
                                SdkHit.appClickDownLoadTask("高额下载页", "install", 2, task.adType);
                                ApkInstaller.installApk(task.path, DownLoadTaskActivity.this);
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                playState = 5;
                                ReceiverApps.addApp(adapp);

                                startMarketWatch();
                            }
                        }
                    }, new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("试玩任务提示弹窗", "close");
                        }
                    }).show();
                }

                // Wake-up rows act only when state is 1. An uninstalled app is removed locally
                // first; the server removal runs in the background and its result is ignored.
                if (task.getTaskState() == 2 && task.state == 1) {
                    //唤醒拉起第三方应用
                    boolean isInstalled = ApkInstaller.isInstalled(task.pkgName);

                    //判断是否被卸载
                    if (!isInstalled) {
                        tasks.remove(selectPos);
                        adapter.notifyDataSetChanged();

                        SdkLoaderAd.getInstance().removeDownLoadWakeUp(task.pkgName).subscribe(new ResponseObserver<BaseResponse>(null) {
                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                            }

                            @Override
                            public void onSuccess(BaseResponse response) {
                            }
                        });

                        new TaskTipDialog(DownLoadTaskActivity.this, "使用提示", null, "你已卸载该应用，无法完成此任务", 0, "知道了", new ActionCallback() {
                            @Override
                            public void onAction() {

                            }
                        }, new ActionCallback() {
                            @Override
                            public void onAction() {

                            }
                        }).show();
                        return;
                    }

                    SdkHit.appClickDownLoadTask("高额下载页", "签到任务_" + targetPackage + "_" + (task.appName == null ? task.title : task.appName), 3, task.adType);

                    //转到任务计时
                    SdkHit.appPageView("签到任务提示弹窗");
                    new TaskTipDialog(DownLoadTaskActivity.this, "使用提示", null, "试玩" + task.time + "秒即可获得奖励", 0, "知道了", new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("签到任务提示弹窗", "签到任务提示弹窗");

                            // playState is set to 0 so the tbsOpen handler promotes it to 4, the
                            // wake-up reward path.
                            if (task.isTbs()) {
                                playState = 0;

                                JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                                jsBridgeData.put("packageName", task.pkgName);
                                webView.callHandler(jsBridgeData.toJson());
                                return;
                            }

                            // A wake-up attempt times for the task's own time, not the configured
                            // playTime. If openApp reports failure, the row is removed locally and
                            // on the server.
                            boolean open = ApkInstaller.openApp(task.pkgName);
                            if (open) {
                                SdkHit.appClickDownLoadTask("高额下载页", "open", 2, task.adType);
                                playState = 4;
                                playTime = task.time;
                                startPlayCountdown(playTime);
                            } else {
                                ToastUtils.show("未找到指定应用");

                                tasks.remove(selectPos);
                                adapter.notifyDataSetChanged();

                                SdkLoaderAd.getInstance().removeDownLoadWakeUp(task.pkgName).subscribe(new ResponseObserver<BaseResponse>(null) {
                                    @Override
                                    public void onFailure(Throwable error) {
                                        super.onFailure(error);
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                    }
                                });
                            }
                        }
                    }, new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("签到任务提示弹窗", "close");
                        }
                    }).show();
                }
            }
        }

        /**
         * Resolves every row view once at creation. The holder also opts out of recycling,
         * matching the call in onBindViewHolder.
         */
        class TaskViewHolder extends RecyclerView.ViewHolder {
            private TextView timeText;
            private TextView titleTop, descTop;
            private TextView stateText;
            private TextView iconText;
            private ImageView iconView;
            private TextView titleText;
            private TextView goldText;
            private RelativeLayout itemRoot;
            private LinearLayout bottomBar;
            private View topLine;
            private ProgressBar progressBar;

            public TaskViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTop = itemView.findViewById(R.id.tv_title_top_dl_task);

                descTop = itemView.findViewById(R.id.tv_title_top_des_task);
                titleText = itemView.findViewById(R.id.tv_title_dl_task);
                stateText = itemView.findViewById(R.id.tv_states_dl_task);
                timeText = itemView.findViewById(R.id.tv_times_dl_task);
                iconView = itemView.findViewById(R.id.iv_icon_dl_task);
                ImageView iv_bg_blue = itemView.findViewById(R.id.iv_bg_blue);
                bottomBar = itemView.findViewById(R.id.iv_bg_blue_bottom);
                topLine = itemView.findViewById(R.id.view_line_top);
                goldText = itemView.findViewById(R.id.tv_gold_dl_task);
                itemRoot = itemView.findViewById(R.id.rl_parent_dl_task);
                FrameLayout frameLayout = itemView.findViewById(R.id.container_dl_task);
                iconText = itemView.findViewById(R.id.tv_icon_dl_task);
                progressBar = itemView.findViewById(R.id.pb_dl_task);

                setIsRecyclable(false);
            }
        }
    }

    /**
     * Created and registered once for package added/replaced broadcasts; these carry a package:
     * URI, hence the data scheme. Later calls do nothing while the field is set.
     */
    public void registerReceivers() {
        if (receiverAppsCountDown == null) {
            receiverAppsCountDown = new ReceiverApps();
            IntentFilter filter = new IntentFilter();

            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            filter.addDataScheme("package");

            registerReceiver(receiverAppsCountDown, filter);
        }
    }

    public void unregisterReceiver() {
        if (receiverAppsCountDown != null) {
            unregisterReceiver(receiverAppsCountDown);
        }
    }

    /**
     * Cancels and drops the ticker and clears the ObjectCache flag that initContent set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        ObjectCache.getInstance().put("inDownLoadTask", false);
    }

    /**
     * Only the resume check and startRunnable are removed here; playRunnable is left alone so the play
     * timer keeps counting while the user is in the other app.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(resumeCheckRunnable);
        handler.removeCallbacks(startRunnable);
    }

    /**
     * Clears isBack and arms the store detector, creating it on first use and restarting it
     * afterwards. When a store is detected, adapp is removed from ReceiverApps and isBack makes
     * the next onResume show the store dialog.
     */
    final void startMarketWatch() {
        isBack = false;
        if (interceptor == null) {
            interceptor = new AppStoreInterceptor("", new AppStoreInterceptor.InterceptCallback() {
                @Override
                public void onIntercepted() {
                    SdkHit.appClick("高额下载页", "应用市场拦截");
                    isBack = true;

                    if (adapp != null) {
                        ReceiverApps.removeApp(adapp);
                    }
                }
            });
        } else {
            interceptor.restart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This resume is handled as a store detour. It returns early, so neither
        // resumeCheckRunnable nor the permission banner runs this time.
        if (isBack) {
            isBack = false;
            SdkHit.appPageView("应用市场拦截弹窗");
            // Captured as a final value so the dialog callback knows whether the playState 5
            // branch already removed the task.
            final boolean taskRemoved = playState == 5;

            if (playState == 5) {
                //添加缓存
                String key = "DOWNLOAD_TASK_APKS";
                String s = PrefsHelper.getString(key, "");
                // The package is read before the removal below, because it comes from the same
                // index.
                s += allTasks.get(selectPos).pkgName;
                PrefsHelper.getEditor().putString(key, s).apply();
                DownLoadTask remove = allTasks.remove(selectPos);
                AdDownLoadTaskData.getInstance().remove(remove.pos);

                refreshTasks(true);
            }

            confirmDialog = new TaskTipDialog(DownLoadTaskActivity.this, "安装异常提示", null, "检测到您从应用市场下载，将无法获得该任务奖励！", 0, "知道了", new ActionCallback() {
                @Override
                public void onAction() {
                    SdkHit.appClick("应用市场拦截弹窗", "应用市场拦截弹窗");

                    // Skipped when the playState 5 branch above already removed the task; also
                    // guarded by list size.
                    DownLoadTask remove = null;
                    if (!taskRemoved && selectPos < allTasks.size()) {
                        remove = allTasks.remove(selectPos);
                    }
                    if (!taskRemoved && selectPos < tasks.size()) {
                        tasks.remove(selectPos);
                    }

                    if (remove != null) {
                        AdDownLoadTaskData.getInstance().remove(remove.pos);
                    }

                    // For TBS, the lists were already edited above, so only a redraw and a fresh
                    // TBS list are needed; other kinds reload everything.
                    if (playState == 6) {
                        adapter.notifyDataSetChanged();

                        JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                        webView.callHandler(jsBridgeData.toJson());
                    } else {
                        refreshTasks(true);
                    }
                }
            }, new ActionCallback() {
                @Override
                public void onAction() {
                    SdkHit.appClick("应用市场拦截弹窗", "close");
                }
            });
            confirmDialog.show();
            return;
        }

        // Created lazily here, so startPlayCountdown, checkOpen and onPause all rely on a first
        // onResume having run.
        if (handler == null) {
            handler = new Handler();
        }

        // The 500 ms delay gives the screen time to settle. onPause removes this post, so leaving
        // again within that window skips the check.
        if (playState != 0) {
            handler.postDelayed(resumeCheckRunnable, 500);
        }

        // The banner is shown while the permission is needed and hidden otherwise.
        if (!PermissionChecker.needsUsagePermission()) {
            explainView.setVisibility(View.GONE);
        } else {
            explainView.setVisibility(View.VISIBLE);
            explainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndShowDialog();
                }
            });
        }
    }
}
