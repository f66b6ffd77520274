/*
 * Shows a list of app trial tasks and pays a reward once the user has kept a target app open long
 * enough. initContent works out today's and tomorrow's date keys, then refreshTasks clears the
 * shared task list and reloads check-in tasks from the server into TaskAdapter. Taps on rows and
 * dialog buttons set currentIndex, currentPackage, playState and playTime, open or install the
 * app, and arm playRunnable to set rewardReady after playTime seconds. When the activity resumes
 * with a nonzero playState, checkRunnable either calls grantReward or shows a retry dialog.
 * grantReward picks the reward request from playState and sets it back to 0 in its success
 * callbacks.
 */
package com.wy.ad_sdk.activity;

import android.app.Service;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.helper.DialogUtils;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.helper.PermissionChecker;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.js.JsBridgeData;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;
import com.wy.ad_sdk.model.task.DownLoadTask;
import com.wy.ad_sdk.model.task.DownLoadWakeUpTask;
import com.wy.ad_sdk.model.task.RewardMessage;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.view.TaskTipDialog;
import com.wy.ad_sdk.view.UsagePermissionDialog;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.ad_sdk.view.transform.RoundedCornersTransform;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Fields without private, such as currentIndex, currentPackage, playState, playTime, wakeUpCount
 * and adapter, are written directly by TaskItemClickListener and WakeUpDialogListener, so their
 * meanings must stay in step with those classes.
 */
public class ApkTaskActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to TaskAdapter, so clearing, adding or removing here changes
     * what the adapter shows; notifyDataSetChanged must follow each change.
     */
    private List<DownLoadTask> tasks;
    TaskAdapter adapter;
    /**
     * Package name that downloadListener reports; set on a row tap and again on the retry path.
     */
    String currentPackage;
    private TaskTipDialog dialog;
    private ReceiverApps receiver;
    /**
     * Created in onResume on the main thread; onPause and startPlayDelayed dereference it, so they
     * rely on onResume having run first.
     */
    private Handler handler;
    private TextView explainView;
    private String rewardName;
    private LinearLayoutManager layoutManager;
    /**
     * yyyyMMdd keys compared with each check-in entry's date field in loadWakeUpTasks.
     */
    private String todayDate, tomorrowDate;

    private BridgeWebView webView;
    /**
     * Count of leading rows that belong to today's group; onBindViewHolder uses it to place the
     * second header and the bottom of the first group.
     */
    int wakeUpCount;
    /**
     * Set by playRunnable or by downloadListener's callback, and consumed by checkRunnable, which
     * clears it before paying.
     */
    private boolean rewardReady;

    /**
     * Armed by startPlayDelayed; when it fires, the target app has been out in front for at least
     * playTime seconds since launch.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            AdLogger.log("##==  isAddReward：" + true);
            rewardReady = true;
        }
    };

    /**
     * Posted 500 ms after onResume while a play is in progress, that is, when the user comes back
     * from the target app.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer is cancelled first, so coming back before playTime ends leaves rewardReady
            // false and leads to the retry dialog instead of a late reward.
            if (handler != null && playRunnable != null) {
                AdLogger.log("##==  removeCallbacks");
                handler.removeCallbacks(playRunnable);
            }
            // Stops the Service cached under this key and clears the entry, so the next check does
            // not stop it again.
            if (ObjectCache.getInstance().get("AppActivateService") != null) {
                Service service = (Service) ObjectCache.getInstance().get("AppActivateService");
                service.stopSelf();
                ObjectCache.getInstance().put("AppActivateService", null);
            }

            // The flag is cleared before grantReward so a second resume cannot pay the same play
            // twice.
            if (rewardReady) {
                rewardReady = false;
                grantReward();
            } else {
                SdkHit.appPageView("重新试玩弹窗");
                dialog = new TaskTipDialog(ApkTaskActivity.this,
                        "试玩时长不足",
                        null,
                        "时长不足，请重新试玩",
                        0,
                        "重新试玩",
                        new ActionCallback() {
                            @Override
                            public void onAction() {
                                // playState is read when the button is tapped; it has been set to
                                // 0 after the dialog opened unless something set it again, so the
                                // first branch is normally reached through adType 1027 rows.
                                if (!CollectionUtils.isEmpty(tasks) && currentIndex < tasks.size()) {
                                    SdkHit.appClick("重新试玩弹窗", "重新试玩弹窗");
                                    // This path drives the app through the web view bridge:
                                    // "tbsOpen" with the package name when the app is installed,
                                    // otherwise "tbsInstall" with the task's tbsTaskInfo key.
                                    if (playState == 6 || tasks.get(currentIndex).adType == 1027) {
                                        if (ApkInstaller.isInstalled(tasks.get(currentIndex).pkgName)) {
                                            currentPackage = tasks.get(currentIndex).pkgName;
                                            SdkHit.appClickDownLoadTask("高额下载页", "open", 2, tasks.get(currentIndex).adType);
                                            // On retry the play time comes from the shared config,
                                            // not from task.time as on the check-in path.
                                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                            playState = 6;
                                            JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                                            jsBridgeData.put("packageName", tasks.get(currentIndex).pkgName);
                                            webView.callHandler(jsBridgeData.toJson());
                                            ApkInstaller.openApp(tasks.get(currentIndex).pkgName);
                                            // The timer starts only after the launch request, so
                                            // playTime counts from when the app is opened.
                                            startPlayDelayed(playTime);
                                        } else {
                                            SdkHit.appClickDownLoadTask("高额下载页", "install", 2, tasks.get(currentIndex).adType);
                                            JsBridgeData jsBridgeData = new JsBridgeData("tbsInstall");
                                            jsBridgeData.put("key", tasks.get(currentIndex).tbsTaskInfo.key);
                                            webView.callHandler(jsBridgeData.toJson());
                                        }
                                    } else if (tasks.get(currentIndex).cAdData == null) {
                                        if (ApkInstaller.isInstalled(tasks.get(currentIndex).pkgName)) {
                                            currentPackage = tasks.get(currentIndex).pkgName;
                                            SdkHit.appClickDownLoadTask("高额下载页", "open", 2, tasks.get(currentIndex).adType);
                                            ApkInstaller.openApp(tasks.get(currentIndex).pkgName);
                                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                            playState = 5;
                                            startPlayDelayed(playTime);
                                        } else {
                                            SdkHit.appClickDownLoadTask("高额下载页", "install", 2, tasks.get(currentIndex).adType);
                                            ApkInstaller.installApk(tasks.get(currentIndex).path, ApkTaskActivity.this);
                                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                            playState = 5;
                                            // No timer is armed on the install path;
                                            // downloadListener is registered instead, and its
                                            // downloadedCall callback sets rewardReady.
                                            ReceiverApps.addApp(downloadListener);
                                        }
                                    }
                                }
                            }
                        }, new ActionCallback() {
                    @Override
                    public void onAction() {
                        SdkHit.appClick("重新试玩弹窗", "close");
                    }
                });
                dialog.show();
                // Resetting to 0 stops later resumes from re-running this check until a new play
                // sets playState again.
                playState = 0;
            }
        }
    };

    /**
     * 应用播放状态
     */
    int playState;
    /**
     * Seconds the target app must stay open; startPlayDelayed turns it into milliseconds.
     * playState values used here: 0 idle, 4 check-in play, 5 plain open or install, 6 web bridge
     * play, and 1 and 3 handled in grantReward.
     */
    int playTime;
    /**
     * Marks the play as state 3 and cancels the play timer, so checkRunnable pays through the
     * 5/3/6 branch only if rewardReady was already set.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            playState = 3;
            if (handler != null) {
                handler.removeCallbacks(playRunnable);
            }
        }
    };

    /**
     * Index into tasks of the row last tapped; grantReward reads it, so it must still point at
     * that row when the payment runs.
     */
    int currentIndex;

    @Override
    protected int layoutId() {
        return R.layout.sdk_download_task_detail;
    }

    @Override
    protected void initContent() {
        // Flag stays true while this screen exists and is set back to false in onDestroy.
        ObjectCache.getInstance().put("inDownLoadTask", true);
        setTitle("高额奖励");

        recyclerView = findViewById(R.id.rv_task_detail);
        webView = findViewById(R.id.webview);
        explainView = findViewById(R.id.tv_task_explain);

        SdkHit.appPageView("高额下载页");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Calendar.add rolls over month and year ends, so tomorrowDate is the next calendar day in
        // the default time zone.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowDate = sdf.format(c.getTime());

        // Must run after recyclerView is found above, because the first call attaches the adapter
        // to it.
        refreshTasks();
        registerReceivers();
        checkPermission();
        // rewardName stays null when no config is loaded; it is concatenated into reward labels as
        // is.
        if (AdDownLoadTaskData.getInstance().getConfig() != null) {
            this.rewardName = AdDownLoadTaskData.getInstance().getConfig().rewardName;
        }
    }

    /**
     * Install listener for the plain install path: it reports currentPackage and playTime as they
     * are at call time, always claims an award, and its downloaded callback sets rewardReady.
     */
    AppAd downloadListener = new AppAd() {
        @Override
        public int source() {
            return 0;
        }

        @Override
        public boolean isDownloaded() {
            return false;
        }

        // Reads playTime at call time, so a later play changes the interval this listener reports.
        @Override
        public int interval() {
            return playTime;
        }

        @Override
        public String packageName() {
            AdLogger.log("##==  packageName：" + currentPackage);
            return currentPackage;
        }

        @Override
        public void setPackageName(String packageName) {
            AdLogger.log("##==  setPackageName：");

        }

        @Override
        public void onInstalled() {
        }

        @Override
        public boolean hasAward() {
            return true;
        }

        // Each call returns a new callback that only sets rewardReady; checkRunnable then pays on
        // the next resume.
        @Override
        public ActionCallback downloadedCall() {
            return new ActionCallback() {
                @Override
                public void onAction() {
                    rewardReady = true;
                }
            };
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        ObjectCache.getInstance().put("inDownLoadTask", false);
    }

    @Override
    protected void onPause() {
        // Only the check and timeout are dropped; playRunnable stays armed, so time spent in the
        // target app keeps counting while this screen is paused.
        super.onPause();
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (handler == null) {
            handler = new Handler();
        }
        // A nonzero playState means a play was started before the user left, so the result is
        // judged shortly after return.
        if (playState != 0) {
            handler.postDelayed(checkRunnable, 500);
        }
        // While usage access is missing, the explain line stays visible and tapping it reopens the
        // permission dialog.
        if (PermissionChecker.needsUsagePermission()) {
            explainView.setVisibility(View.VISIBLE);
            explainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermission();
                }
            });
        } else {
            explainView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false after showing the usage-access dialog, or true when no usage permission is
     * needed.
     */
    private boolean checkPermission() {
        if (PermissionChecker.needsUsagePermission()) {
            SdkHit.appPageView("权限开启弹窗");
            UsagePermissionDialog usagePermissionDialog = new UsagePermissionDialog(this, new ActionCallback() {
                @Override
                public void onAction() {
                    SdkHit.appClick("权限开启弹窗", "权限开启弹窗");
                }
            });
            usagePermissionDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Pays the reward for the row at currentIndex, picking the request from playState; each
     * success callback resets playState to 0, and the 5/3/6 failure path also refreshes and resets
     * it.
     */
    private void grantReward() {
        // The row is captured now, so the async callbacks use the same task even if currentIndex
        // changes before the response arrives.
        DownLoadTask task = tasks.get(currentIndex);

        if (playState == 5 || playState == 3 || playState == 6) {
            // The package name is appended directly to the stored string with no separator, so the
            // stored value is the concatenation of every package paid on this path.
            String adApks = PrefsHelper.getString("DOWNLOAD_TASK_APKS", "");
            adApks += tasks.get(currentIndex).pkgName;
            PrefsHelper.getEditor().putString("DOWNLOAD_TASK_APKS", adApks).apply();

            // The third and fifth arguments are false here; the state 1 path passes true for the
            // fifth and, once the task has expired, for the third. The name sent is the cAdData
            // title when present, otherwise appName.
            SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, false, task.cAdData != null ? task.cAdData.getTitle() : task.appName)
                    .subscribe(new ResponseObserver<RewardMessage>(null) {
                        @Override
                        public void onSuccess(RewardMessage result) {
                            SdkHit.appClickDownLoadTask("高额下载页", "试玩奖励发放", task.cAdData != null ? 1 : 2, task.adType);
                            DialogUtils.showReward(ApkTaskActivity.this, result.gold, rewardName);
                            if (task.cAdData != null) {
                                AdDownLoadTaskData.getInstance().removeAd(task.adType);
                            }
                            // playState is read when the response arrives; state 6 rows are
                            // dropped locally and the remaining count in the shared config goes
                            // down by one instead of reloading from the server.
                            if (playState == 6) {
                                AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs.downloadRemain--;
                                tasks.remove(currentIndex);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshTasks();
                            }
                            // Asks the web page to reload its data through the bridge after every
                            // successful payment on this path.
                            JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                            webView.callHandler(jsBridgeData.toJson());
                            playState = 0;
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // On failure the list is reloaded and playState reset, so the next
                            // resume does not retry the payment.
                            refreshTasks();
                            playState = 0;
                        }
                    });
        }

        // Check-in reward, started from WakeUpDialogListener; only the success callback resets
        // playState here.
        if (playState == 4) {
            SdkLoaderAd.getInstance().addDownLoadWakeUpReward(0, task.pkgName).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage result) {
                    SdkHit.appClick("高额下载页", "留存奖励发放");
                    DialogUtils.showReward(ApkTaskActivity.this, result.gold, rewardName);
                    refreshTasks();
                    playState = 0;
                }
            });
        }

        if (playState == 1) {
            // timeout is in seconds: with a timeout of 600, a task created more than 600000 ms ago
            // takes the expired request and shows the countdown-over dialog.
            if (System.currentTimeMillis() - task.createTime > task.config.timeout * 1000) {
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, true, task.pkgName, true, task.cAdData != null ? task.cAdData.getTitle() : task.appName)
                        .subscribe(new ResponseObserver<RewardMessage>(null) {
                            @Override
                            public void onSuccess(RewardMessage result) {
                                SdkHit.appClickDownLoadTask("高额下载页", "过期奖励发放", 1, task.adType);
                                // The dialog shows the gold granted for the expired task along
                                // with rewardName.
                                dialog = new TaskTipDialog(ApkTaskActivity.this,
                                        "倒计时结束",
                                        Html.fromHtml("任务消失，获得" + "<font color='#9C6148'>" + result.gold + rewardName + "</font>"
                                        ),
                                        "请在指定时间内完成任务，否则无法获得高额奖励哦！",
                                        0,
                                        "知道了",
                                        new ActionCallback() {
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
                                dialog.show();
                                if (task.cAdData != null) {
                                    AdDownLoadTaskData.getInstance().removeAd(task.adType);
                                }
                                refreshTasks();
                                playState = 0;
                            }
                        });
            } else {
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, true, task.cAdData != null ? task.cAdData.getTitle() : task.appName)
                        .subscribe(new ResponseObserver<RewardMessage>(null) {
                            @Override
                            public void onSuccess(RewardMessage result) {
                                SdkHit.appClickDownLoadTask("高额下载页", "唤起奖励发放", 1, task.adType);
                                DialogUtils.showReward(ApkTaskActivity.this, result.gold, rewardName);
                                if (task.cAdData != null) {
                                    AdDownLoadTaskData.getInstance().removeAd(task.adType);
                                }
                                refreshTasks();
                                playState = 0;
                            }
                        });
            }
        }
    }

    /**
     * Converts seconds to milliseconds: a time of 15 posts playRunnable 15000 ms later. handler
     * must already exist.
     */
    final void startPlayDelayed(int time) {
        AdLogger.log("##==  startPlayRunnable");
        handler.postDelayed(playRunnable, time * 1000);
    }

    /**
     * Listens for package installs and replacements; the null check keeps the receiver from being
     * registered twice.
     */
    public void registerReceivers() {
        if (receiver == null) {
            receiver = new ReceiverApps();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter.addDataScheme("package");
            registerReceiver(receiver, intentFilter);
        }

    }

    public void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    /**
     * Empties the shared list, creates the adapter on the first call or refreshes the existing
     * one, then reloads rows from the server asynchronously.
     */
    private void refreshTasks() {
        if (tasks == null) {
            tasks = new ArrayList();
        }
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        tasks.clear();

        if (adapter == null) {
            adapter = new TaskAdapter(tasks);
            recyclerView.setAdapter(adapter);
        } else {
            // Notifying right after clearing keeps the view from binding old positions while the
            // reload is in flight.
            adapter.notifyDataSetChanged();
        }

        loadWakeUpTasks();
    }

    /**
     * nextInt(5) yields 0 to 4, so each case maps to one of five placeholder backgrounds and the
     * default branch is not reached.
     */
    private int randomDefaultIcon() {
        int random = new Random().nextInt(5);
        switch (random) {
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
            default:
                return R.mipmap.sdk_bg_app_no_icon_5;
        }
    }

    /**
     * Keeps the leading run of entries dated today or tomorrow. wakeUpCount ends as the index of
     * the last today entry plus one, and the run is appended to tasks.
     */
    private void loadWakeUpTasks() {
        SdkLoaderAd.getInstance().getDownLoadWakeUp().subscribe(new ResponseObserver<DownLoadWakeUpTask>(null) {
            @Override
            public void onSuccess(DownLoadWakeUpTask result) {
                wakeUpCount = 0;
                if (CollectionUtils.isNotEmpty(result.result)) {
                    List todayList = new ArrayList<>();

                    // The loop stops at the first entry with another date. With dates today,
                    // today, tomorrow, other, today, wakeUpCount becomes 2, three rows are added,
                    // and the last entry is never read.
                    for (int i = 0; i < result.result.size(); i++) {
                        if (StringUtils.isEqual(result.result.get(i).date, todayDate)) {
                            wakeUpCount = i + 1;
                            todayList.add(result.result.get(i));
                        } else if (StringUtils.isEqual(result.result.get(i).date, tomorrowDate)) {
                            todayList.add(result.result.get(i));
                        } else {
                            break;
                        }
                    }
                    // Shared task data records whether any check-in entry is dated today.
                    AdDownLoadTaskData.getInstance().setHasWakeUpTask(wakeUpCount > 0);
                    tasks.addAll(todayList);
                    adapter.notifyDataSetChanged();
                    SdkHit.appPageView("签到任务");
                }

                // The empty label is shown only when nothing at all was added.
                if (CollectionUtils.isEmpty(tasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (CollectionUtils.isEmpty(tasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds each task to a row and builds a TaskItemClickListener for it; header and bottom
     * decorations are placed from wakeUpCount.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ItemViewHolder> {
        /**
         * When built by refreshTasks this is the activity's own tasks list, so removals through
         * either reference affect both.
         */
        List<DownLoadTask> tasks;

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView titleTop;
            private TextView subtitleTop;
            private ImageView iconView;
            private TextView goldView;
            private TextView timeView;
            private TextView stateView;
            private TextView iconTextView;
            private LinearLayout bottomBlueLayout;
            private View topLineView;
            private ProgressBar progressBar;


            public ItemViewHolder(View itemView) {
                super(itemView);
                titleTop = itemView.findViewById(R.id.tv_title_top_dl_task);
                subtitleTop = itemView.findViewById(R.id.tv_title_top_des_task);
                title = itemView.findViewById(R.id.tv_title_dl_task);
                stateView = itemView.findViewById(R.id.tv_states_dl_task);
                timeView = itemView.findViewById(R.id.tv_times_dl_task);
                iconView = itemView.findViewById(R.id.iv_icon_dl_task);
                ImageView blue = itemView.findViewById(R.id.iv_bg_blue);
                bottomBlueLayout = itemView.findViewById(R.id.iv_bg_blue_bottom);
                topLineView = itemView.findViewById(R.id.view_line_top);
                goldView = itemView.findViewById(R.id.tv_gold_dl_task);
                RelativeLayout parentView = itemView.findViewById(R.id.rl_parent_dl_task);
                FrameLayout frameLayout = itemView.findViewById(R.id.container_dl_task);
                iconTextView = itemView.findViewById(R.id.tv_icon_dl_task);
                progressBar = itemView.findViewById(R.id.pb_dl_task);
                // Holders are kept out of the recycled pool, so views set in one bind are not
                // reused for another row.
                setIsRecyclable(false);
            }
        }

        public TaskAdapter(List<DownLoadTask> tasks) {
            this.tasks = tasks;
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sdk_item_ad_download_task, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Headers go on row 0 and on row wakeUpCount, the first of tomorrow's rows. With
            // wakeUpCount 2 and five rows, headers show on rows 0 and 2.
            holder.setIsRecyclable(false);

            //每一个item TextView控制
            if (position == 0 || position == wakeUpCount) {
                Ui.showAll(holder.titleTop, holder.subtitleTop, holder.topLineView);
            } else {
                Ui.hideAll(holder.titleTop, holder.subtitleTop, holder.topLineView);
            }

            // The bottom block closes each group. With wakeUpCount 2 and five rows it shows on
            // rows 1 and 4; with wakeUpCount 0, wakeUpCount - 1 is -1 and only the last row gets
            // it.
            if (position == tasks.size() - 1 || position == (wakeUpCount - 1)) {
                Ui.show(holder.bottomBlueLayout);
            } else {
                Ui.hide(holder.bottomBlueLayout);
            }

            // Only the first row's top line is pushed down 100 dp; the others are set back to 0
            // explicitly.
            if (position == 0) {
                RelativeLayout.LayoutParams _topLineParams = (RelativeLayout.LayoutParams) holder.topLineView.getLayoutParams();
                _topLineParams.topMargin = Ui.dpToPx(100);
                holder.topLineView.requestLayout();
            } else {
                RelativeLayout.LayoutParams _topLineParams = (RelativeLayout.LayoutParams) holder.topLineView.getLayoutParams();
                _topLineParams.topMargin = 0;
                holder.topLineView.requestLayout();
            }

            DownLoadTask task = tasks.get(position);
            if (position == 0) {
                holder.titleTop.setText("今日试玩");
                holder.subtitleTop.setText("试玩" + task.time + "秒即可领取奖励");
            }

            // When wakeUpCount is 0, row 0 matches both checks, so "明日试玩" overwrites "今日试玩" and
            // the whole list is labelled as tomorrow.
            if (position == wakeUpCount) {
                holder.titleTop.setText("明日试玩");
                holder.subtitleTop.setText("试玩" + task.time + "秒即可领取奖励");
            }

            // Clears the letter first, so a row with a null title shows no stale initial.
            holder.iconTextView.setText("");
            RequestOptions options = new RequestOptions().transform(new RoundedCornersTransform(12));
            // Installed apps show their own icon, rounded with a radius of 12, and their installed
            // label instead of the task title.
            Drawable icon = ActivityUtils.getAppIcon(AdSdkManager.getInstance().getContext(), task.getPackageName());
            if (icon != null) {
                Glide.with(ApkTaskActivity.this).load(icon).apply(options).into(holder.iconView);
                String name = ActivityUtils.getAppName(AdSdkManager.getInstance().getContext(), task.getPackageName());
                holder.title.setText(name);
                Ui.hide(holder.iconTextView);
            } else {
                // A null title leaves the title view as it is and the initial empty; a non-null
                // title must not be empty, since charAt(0) throws on an empty string.
                if (task.getTitle() != null) {
                    holder.title.setText(task.getTitle());
                    holder.iconTextView.setText(String.valueOf(task.getTitle().charAt(0)));
                }

                // A new random background is picked on every bind, so a rebind can change a row's
                // placeholder colour.
                holder.iconView.setImageResource(randomDefaultIcon());
                Ui.show(holder.iconTextView);
            }
            // The position is captured at bind time; list changes are followed by
            // notifyDataSetChanged, which rebinds every row with fresh positions.
            TaskItemClickListener listener = new TaskItemClickListener(ApkTaskActivity.this, this, position, task);

            Ui.hide(holder.stateView);
            // MessageFormat formats the number by locale, so a gold of 1200 becomes "1,200"
            // followed by rewardName in many locales, and any quote or brace in rewardName is read
            // as pattern syntax.
            holder.goldView.setText(MessageFormat.format("{0}" + rewardName, task.gold));
            holder.timeView.setText("试玩" + task.time + "秒领取奖励");

            // Any state other than 1 greys the button and replaces the gold text with "未到时间".
            if (task.state != 1) {
                holder.goldView.setBackgroundResource(R.drawable.bg_button_c7c7c7);
                holder.goldView.setText("未到时间");
            } else {
                holder.goldView.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
            }

            holder.itemView.setOnClickListener(listener);

            if (holder.stateView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams _stateParams = (LinearLayout.LayoutParams) holder.stateView.getLayoutParams();
                if (StringUtils.isNotEmpty(holder.title.getText().toString()) && holder.title.getText().toString().length() > 5) {
                    _stateParams.leftMargin = Ui.dpToPx(-3);
                } else {
                    _stateParams.leftMargin = Ui.dpToPx(6);
                }
                holder.stateView.requestLayout();
            }

            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }


    }
}
