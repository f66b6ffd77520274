/*
 * Guides the user through an APK trial task: install the downloaded file, or open the app if it is
 * already installed, use it for a configured number of seconds, then claim a reward. show()
 * registers a package install/replace receiver, fills the views from the APK file and wires the
 * button. The button either opens the installed app and starts a Handler countdown, or launches
 * the installer, hands installCallback to ReceiverApps and starts an app-store watcher. When this
 * dialog regains window focus afterwards, shared flags decide the outcome: store interception,
 * reward request, or retry prompt. dismiss() clears the in-task flag in ObjectCache and
 * unregisters the receiver.
 */
package com.wy.ad_sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.helper.AppStoreInterceptor;
import com.wy.ad_sdk.helper.DialogUtils;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.helper.PermissionChecker;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;
import com.wy.ad_sdk.model.task.ApkInfo;
import com.wy.ad_sdk.model.task.DownLoadTask;
import com.wy.ad_sdk.model.task.RewardMessage;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.view.transform.RoundedCornersTransform;

import java.text.MessageFormat;

/**
 * 任务引导弹窗
 */
public class ApkTaskDialog extends Dialog {
    private Activity activity;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private TextView buttonView;
    /**
     * Set true when the trial countdown finishes or when downloadedCall's callback fires.
     * onWindowFocusChanged reads and clears it to decide whether the reward is requested.
     */
    private boolean rewardReady;
    private DownLoadTask task;
    private AppStoreInterceptor marketMonitor;
    /**
     * Package being waited on. It is set from task.pkgName when the app is already installed,
     * otherwise filled once by installCallback.setPackageName while it is still empty.
     */
    private String targetPackage;
    /**
     * Created lazily on the first button click. Every path that calls startPlayCountdown runs
     * after that click, so the handler exists by then.
     */
    private Handler handler;
    /**
     * Trial length in seconds, read from the task config at click time and reported through
     * installCallback.interval().
     */
    private int playTime;
    private ReceiverApps appReceiver;
    private ImageView closeView;
    private TaskTipDialog promptDialog;
    /**
     * Set by the store watcher callback. It is checked before rewardReady on return, so an
     * interception ends the task even if the countdown had finished.
     */
    private boolean marketIntercepted;
    /**
     * True from launching the installer or app until the next focus gain. Focus gains while it is
     * false are ignored.
     */
    private boolean awaitingReturn;
    private String rewardName;
    /**
     * Makes onWindowFocusChanged ignore exactly one call, whatever hasFocus is. The retry action
     * sets it together with awaitingReturn.
     */
    private boolean skipNextFocus;
    /**
     * Once the usage-permission dialog has been shown, later clicks skip the check and continue
     * even if the permission is still missing.
     */
    private boolean permissionPrompted;

    /**
     * Posted with a delay of playTime seconds; running it means the user stayed in the app long
     * enough.
     */
    private Runnable playFinishRunnable = new Runnable() {
        @Override
        public void run() {
            AdLogger.log("##==  isAddReward：true");
            ApkTaskDialog.this.rewardReady = true;
        }
    };

    /**
     * Handed to ReceiverApps.addApp when the installer is launched, and removed from it when the
     * store watcher reports an interception.
     */
    AppAd installCallback = new AppAd() {
        @Override
        public String packageName() {
            AdLogger.log("##==  packageName：" + targetPackage);
            return targetPackage;
        }

        @Override
        public void setPackageName(String packageName) {
            AdLogger.log("##==  setPackageName：");
            // Only the first reported package is kept, so later calls cannot redirect the task.
            // The value is also copied into task.pkgName for the reward request.
            if (StringUtils.isEmpty(targetPackage)) {
                AdLogger.log("##==  设置目标包名：" + packageName);
                targetPackage = packageName;
                task.pkgName = packageName;
            }
        }

        @Override
        public int source() {
            return 0;
        }


        @Override
        public boolean isDownloaded() {
            return false;
        }

        @Override
        public int interval() {
            return playTime;
        }

        @Override
        public ActionCallback downloadedCall() {
            // The returned callback marks the reward as earned, the same effect the countdown has
            // when it finishes.
            return new ActionCallback() {
                @Override
                public void onAction() {
                    rewardReady = true;
                }
            };
        }

        @Override
        public boolean hasAward() {
            return true;
        }

        @Override
        public void onInstalled() {
            AdLogger.log("##==  onInstalled：");
            // Cancels any pending countdown and clears the earned flag, then drops the task for
            // targetPackage from the shared task list.
            if (handler != null)
                handler.removeCallbacks(playFinishRunnable);
            rewardReady = false;
            AdDownLoadTaskData.getInstance().removeApkTaskByPkgName(targetPackage);
        }
    };

    public ApkTaskDialog(@NonNull Context context, DownLoadTask task) {
        super(context, R.style.dialog);
        this.activity = (Activity) context;
        this.task = task;
    }

    private void startPlayCountdown(int seconds) {
        AdLogger.log("##==  startPlayRunnable");
        // Removing the previous post first means a countdown started by an earlier attempt cannot
        // mark this attempt as finished. For example, seconds 30 posts the runnable 30000 ms
        // later.
        handler.removeCallbacks(playFinishRunnable);
        rewardReady = false;
        handler.postDelayed(playFinishRunnable, seconds * 1000);
    }

    private void startMarketMonitor() {
        // The flag is reset on every attempt. The existing watcher is restarted rather than
        // replaced, so only one callback instance is ever attached.
        marketIntercepted = false;
        if (marketMonitor != null) {
            marketMonitor.restart();
        } else {
            marketMonitor = new AppStoreInterceptor("", new AppStoreInterceptor.InterceptCallback() {
                @Override
                public void onIntercepted() {
                    SdkHit.appClick("高额下载页", "应用市场拦截");
                    marketIntercepted = true;
                    // After an interception, installCallback no longer receives install events for
                    // this attempt.
                    if (installCallback != null) {
                        ReceiverApps.removeApp(installCallback);
                    }
                }
            });
        }
    }

    /**
     * Returns true when no usage permission is needed. Otherwise it shows the permission dialog,
     * marks it as prompted and returns false so the current click stops.
     */
    private boolean checkPermission() {
        // 检测 使用权限
        if (PermissionChecker.needsUsagePermission()) {
            //打开 使用权限窗口
            SdkHit.appPageView("权限开启弹窗");
            UsagePermissionDialog dialog = new UsagePermissionDialog(activity, new ActionCallback() {
                @Override
                public void onAction() {
                    SdkHit.appClick("权限开启弹窗", "权限开启弹窗");
                }
            });
            dialog.show();
            permissionPrompted = true;
            return false;
        }
        return true;
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title_apk_task);
        descView = findViewById(R.id.tv_des_apk_task);
        iconView = findViewById(R.id.iv_icon_apk_task);
        buttonView = findViewById(R.id.tv_button_apk_task);
        closeView = findViewById(R.id.iv_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close count is kept per package, under a key ending in the package name.
                // Each tap adds one to the stored value, so the third close stores 3.
                int saveCloseCount = PrefsHelper.getInt("APK_TASK_CLOSE_COUNT" + task.getPackageName()) + 1;

                PrefsHelper.getEditor().putInt("APK_TASK_CLOSE_COUNT" + task.getPackageName(), saveCloseCount).apply();
                SdkHit.appClick("安装任务引导弹窗", "close");
                dismiss();
            }
        });
    }

    /**
     * Returns true when more than config.timeout seconds have passed since task.createTime. In
     * that case it requests the expired-task reward (third argument true) and, on success, shows
     * the countdown-ended tip with the granted gold. For example, timeout 600 and 700000 ms
     * elapsed gives 700000 > 600000, so it returns true. A null task or null config returns false.
     */
    private boolean handleExpiredTask(DownLoadTask task) {
        if (task != null && task.config != null) {
            long countdown = System.currentTimeMillis() - task.createTime;

            if (countdown > task.config.timeout * 1000) {
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0L, task.adType, true, task.pkgName, false,
                        task.cAdData != null ? task.cAdData.getTitle() : task.appName)
                        .subscribe(new ResponseObserver<RewardMessage>(null) {
                            @Override
                            public void onSuccess(RewardMessage data) {
                                SdkHit.appClickDownLoadTask("高额下载页",
                                        "过期奖励发放", task.cAdData != null ? 1 : 2, task.adType);
                                SdkHit.appPageView("倒计时结束弹窗");
                                promptDialog = new TaskTipDialog(activity,
                                        "倒计时结束",
                                        Html.fromHtml("任务消失，获得<font color='#9C6148'>" + data.gold + rewardName + "</font>"),
                                        "请在指定时间内完成任务，否则无法获得高额奖励哦！",
                                        0,
                                        "知道了",
                                        new ActionCallback() {
                                            @Override
                                            public void onAction() {
                                                SdkHit.appClick("高额下载页", "倒计时结束弹窗");
                                            }
                                        },
                                        new ActionCallback() {
                                            @Override
                                            public void onAction() {
                                                SdkHit.appClick("倒计时结束弹窗", "close");
                                            }
                                        });
                                promptDialog.show();
                            }
                        });
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on every show(). It reads rewardName and the APK metadata from the file at
     * task.getPath(), and stores the app name in task.appName for the later reward request. The
     * description dereferences both the shared config and task.config, so neither may be null
     * here.
     */
    private void setupView() {
        SdkHit.appPageView("安装任务引导弹窗");

        rewardName = AdDownLoadTaskData.getInstance().getConfig().rewardName;

        ApkInfo infos = ActivityUtils.getApkInfo(task.getPath(), activity);
        if (infos != null) {
            titleView.setText(infos.appName);

            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(8));
            Glide.with(activity).load(infos.appIcon).apply(options).into(iconView);
            task.appName = infos.appName;
        }
        // MessageFormat renders a numeric argument with locale grouping, so a playTime of 1000
        // would show as 1,000. The gold is concatenated into a string first and is shown
        // ungrouped.
        descView.setText(MessageFormat.format("安装完成并试玩{0}秒，可获得{1}",
                AdDownLoadTaskData.getInstance().getConfig().playTime,
                task.config.gold + rewardName));

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkHit.appClick("安装任务引导弹窗");
                // 检测 使用权限
                if (!permissionPrompted && !checkPermission()) return;

                if (handler == null)
                    handler = new Handler();

                // An installed app is opened and timed at once. Otherwise the installer is started
                // and no countdown is posted here, so rewardReady can then only be set through
                // installCallback's downloadedCall.
                if (ApkInstaller.isInstalled(task.pkgName)) {
                    targetPackage = task.pkgName;
                    ApkInstaller.openApp(task.pkgName);
                    playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                    startPlayCountdown(playTime);
                } else {
                    ApkInstaller.installApk(task.path, activity);
                    playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                    ReceiverApps.addApp(installCallback);
                    startMarketMonitor();
                }
                // Arms the focus handler, so the next time this dialog regains focus it evaluates
                // the result.
                awaitingReturn = true;
            }
        });
    }

    /**
     * Registers at most once until unregistered, even across repeated calls. The activity passed here
     * replaces the stored one.
     */
    public void registerPackageReceiver(Activity activity) {
        if (appReceiver == null) {
            this.activity = activity;
            appReceiver = new ReceiverApps();

            // 注册安装广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them.
            intentFilter.addDataScheme("package");
            // Registered on the stored activity, which is the same one unregisterReceiver later
            // uses.
            activity.registerReceiver(appReceiver, intentFilter);
        }
    }

    /**
     * Every dismissal clears the in-task flag and unregisters the receiver, including dismissals
     * from the focus handler and the reward callback.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ObjectCache.getInstance().put("inDownLoadTask", false);
        unregisterReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_overlay_apk_task);
        bindViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checks run in priority order: store interception first, then a finished trial, then the
        // retry prompt. Losing focus does nothing except consume skipNextFocus.
        super.onWindowFocusChanged(hasFocus);

        if (skipNextFocus) {
            skipNextFocus = false;
            return;
        }

        if (hasFocus) {
            if (awaitingReturn) {
                awaitingReturn = false;

                // Stops a service stored under AppActivateService in ObjectCache, then clears the
                // entry so it is not stopped twice.
                if (ObjectCache.getInstance().get("AppActivateService") != null) {
                    ((Service) ObjectCache.getInstance().get("AppActivateService")).stopSelf();
                    ObjectCache.getInstance().put("AppActivateService", null);
                }
                if (marketIntercepted) {
                    marketIntercepted = false;

                    SdkHit.appPageView("应用市场拦截弹窗");

                    // Appends the package name to the stored string with no separator; for
                    // example, stored a.b plus c.d becomes a.bc.d. The reward path does the same.
                    String apks = PrefsHelper.getString("DOWNLOAD_TASK_APKS", "");
                    apks += task.pkgName;

                    PrefsHelper.getEditor().putString("DOWNLOAD_TASK_APKS", apks).apply();

                    // Removes the task at task.pos from the shared task list, so the intercepted
                    // task is no longer offered.
                    AdDownLoadTaskData.getInstance().remove(task.pos);

                    promptDialog = new TaskTipDialog(activity,
                            "安装异常提示",
                            null,
                            "检测到您从应用市场下载，将无法获得该任务奖励！",
                            0,
                            "知道了",
                            new ActionCallback() {
                                @Override
                                public void onAction() {
                                    SdkHit.appClick("应用市场拦截弹窗", "应用市场拦截弹窗");
                                }
                            },
                            new ActionCallback() {
                                @Override
                                public void onAction() {
                                    SdkHit.appClick("应用市场拦截弹窗", "close");
                                }
                            });
                    promptDialog.show();
                    // The guide dialog closes right after the tip is shown, and the return skips
                    // the reward check.
                    dismiss();
                    return;
                }

                if (rewardReady) {
                    // Cleared before the request, so a second focus gain cannot request the reward
                    // again.
                    rewardReady = false;

                    String apks = PrefsHelper.getString("DOWNLOAD_TASK_APKS", "");
                    apks += task.pkgName;

                    PrefsHelper.getEditor().putString("DOWNLOAD_TASK_APKS", apks).apply();
                    // 过期时间断
                    if (handleExpiredTask(task)) return;

                    // Normal install reward: the third argument is false here and true on the
                    // expired path.
                    SdkLoaderAd.getInstance().addDownLoadTaskReward(0L, task.adType, false, task.pkgName, false, task.appName)
                            .subscribe(new ResponseObserver<RewardMessage>(null) {
                                @Override
                                public void onSuccess(RewardMessage data) {
                                    SdkHit.appClickDownLoadTask("高额下载页",
                                            "安装奖励发放", 2, task.adType);
                                    // buildRemain 1 shows the retention dialog with the gold. Any
                                    // other value shows the plain reward dialog, refreshing
                                    // rewardName from the config when the config is present.
                                    if (data.buildRemain == 1) {
                                        RewardRetainDialog retainDialog = new RewardRetainDialog(activity, data.gold);
                                        retainDialog.show();
                                    } else {
                                        if (AdDownLoadTaskData.getInstance().getConfig() != null) {
                                            rewardName = AdDownLoadTaskData.getInstance().getConfig().rewardName;
                                        }
                                        DialogUtils.showReward(activity, data.gold, rewardName);
                                    }
                                    // Dismissal happens only on success. On failure the dialog
                                    // stays open with both flags cleared, so only a new button
                                    // click re-arms the focus check.
                                    ApkTaskDialog.this.dismiss();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    super.onFailure(e);
                                }
                            });

                } else {
                    // Reached when the user returns before the countdown has finished, or before
                    // an install reported completion.
                    SdkHit.appPageView("重新试玩弹窗");
                    promptDialog = new TaskTipDialog(activity, "试玩时长不足",
                            null,
                            "时长不足，请重新试玩",
                            0,
                            "重新试玩",
                            new ActionCallback() {
                                @Override
                                public void onAction() {
                                    // skipNextFocus makes the handler ignore one focus event, and
                                    // awaitingReturn re-arms it for the user's return from the
                                    // relaunched app.
                                    skipNextFocus = true;
                                    awaitingReturn = true;
                                    SdkHit.appClick("重新试玩弹窗", "重新试玩弹窗");

                                    // Same install-or-open choice as the main button, with an
                                    // extra hit recording which branch ran.
                                    if (ApkInstaller.isInstalled(task.pkgName)) {
                                        targetPackage = task.pkgName;
                                        SdkHit.appClickDownLoadTask("高额下载页",
                                                "open", 2, task.adType);
                                        ApkInstaller.openApp(task.pkgName);
                                        playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                        startPlayCountdown(playTime);
                                    } else {
                                        SdkHit.appClickDownLoadTask("高额下载页",
                                                "install", 2, task.adType);
                                        ApkInstaller.installApk(task.path, activity);
                                        playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                        ReceiverApps.addApp(installCallback);
                                        startMarketMonitor();
                                    }
                                    promptDialog.dismiss();
                                }
                            }, new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("重新试玩弹窗", "close");
                        }
                    });
                    promptDialog.show();
                }
            }
        }
    }

    @Override
    public void show() {
        // Order matters. super.show() triggers onCreate and so bindViews; setupView would
        // otherwise hit unbound views. The in-task flag set last is cleared again by dismiss().
        super.show();
        registerPackageReceiver(activity);
        setupView();
        ObjectCache.getInstance().put("inDownLoadTask", true);
    }

    public void unregisterReceiver() {
        // Does nothing when no receiver is registered, so repeated dismiss calls do not unregister
        // twice.
        if (activity != null && appReceiver != null) {
            activity.unregisterReceiver(appReceiver);
            appReceiver = null;
        }
    }
}
