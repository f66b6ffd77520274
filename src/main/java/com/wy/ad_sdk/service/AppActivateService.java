package com.wy.ad_sdk.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.activity.DownLoadTaskActivity;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.contract.TopAppFetcher;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AppActivateService extends Service {
    private static AppAd pendingTask;
    private Disposable pollDisposable, awardDisposable;
    private TopAppFetcher topAppFetcher;

    //轮询前台应用
    private void pollTopApp() {
        // Emits ticks 0..20 (21 polls), first after 5 s, then every 3 s, so the last poll is at 5
        // + 20*3 = 65 s, matching the 65-second message in onComplete.
        Observable.intervalRange(0, 21, 5, 3, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pollDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        String topPackageName = getTopPackageName();
                        if (StringUtils.isNotEmpty(topPackageName)) {
                            if (StringUtils.isEqual(topPackageName, pendingTask.packageName())) {
                                AdLogger.log("##== 包名与栈顶包名匹配，加奖励任务开启 " + topPackageName);
                                checkAward();
                                pollDisposable.dispose();
                            } else if (StringUtils.isEqual(topPackageName, AdSdkManager.getInstance().getUserProperty().getVestPackge())) {
                                checkAward();
                                pollDisposable.dispose();
                                AdLogger.log("##== 栈顶应用是自家应用开启加奖励任务" + topPackageName);
                            }else if(StringUtils.isEqual("get_no_package_name",pendingTask.packageName())){
                                checkAward();
                                pollDisposable.dispose();
                                AdLogger.log("##== 无包名，已安装点击打开，加奖励任务开启："+topPackageName);
                            } else {
                                AdLogger.log("##== 获取到栈顶包名不匹配，继续等待 需要匹配包名："
                                        + pendingTask.packageName() + "  栈顶包名：" + topPackageName);
                            }
                        } else {
                            AdLogger.log("##== 获取不到栈顶应用，加奖励任务开启");
                            checkAward();
                            pollDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdLogger.log("##== something wrong happened checkOpen");
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        AdLogger.log("##== 65秒没有匹配到需要检测得包名打开 取消任务 需要匹配包名：" + pendingTask.packageName()
                                + "  栈顶包名：" + getTopPackageName());
                        pollDisposable.dispose();
                        stopSelf();
                    }
                });
    }

    //检查是否要添加奖励
    private void checkAward() {
        long timeOut = pendingTask.interval();
        // Ticks 0..timeOut-1 once per second starting now, so it completes after about timeOut-1
        // seconds. With 0 it completes at once and only the final match check runs.
        Observable.intervalRange(0, timeOut, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        awardDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //aLong每次执行都能加1
                        if (aLong != 0 && aLong % 10 == 0 && !isTopAppMatched()) {
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdLogger.log("##== something wrong happened checkToAddAward");
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        if (isTopAppMatched()) {
                            ActionCallback downloadedCall = pendingTask.downloadedCall();
                            if (downloadedCall != null) {
                                downloadedCall.onAction();
                                AdLogger.log("##== 匹配成功，调用加奖励接口回调 ");
                            } else {
                                AdLogger.log("##== 匹配成功，没有实现加奖励回调接口！！！");
                            }
                        } else {
                            AdLogger.log("##== 匹配失败。。。");
                        }
                        stopSelf();
                    }
                });
    }

    private void showForegroundNotification() {
        try {
            // Channel "reward" and notification id 110; any failure here is swallowed, so the
            // service keeps running without foreground status.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reward");
            Intent notificationIntent = new Intent(this, DownLoadTaskActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent)
                    .setContentTitle("任务进行中")
                    .setContentText("正在检测奖励发放进度")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis());
            startForeground(110, builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * topAppFetcher is used only below API 21; from 21 up this reads usage stats directly.
     * Exceptions from the fetcher leave the result "".
     */
    private String getTopPackageName() {
        String packageName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageName = queryUsageTopPackage();
        } else {
            try {
                packageName = topAppFetcher.getTopPackageName();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return packageName;
    }

    /**
     * The task is stored in a static field before the service starts, because onCreate reads it
     * from there.
     */
    public static void start(AppAd task) {
        AdLogger.log("##== 启动检测服务");
        if (AppActivateService.pendingTask != null) {
            AppActivateService.pendingTask = null;
        }
        Intent intent = new Intent(AdSdkManager.getInstance().getContext(), AppActivateService.class);
        AppActivateService.pendingTask = task;
        // Background startService can throw on Android 8.0+. The fallback there is
        // startForegroundService, and onCreate then calls startForeground.
        try {
            AdSdkManager.getInstance().getContext().startService(intent);
        } catch (Exception ex) {
            AdLogger.log("##== 启动前台服务");
            ex.printStackTrace();
            if (AndroidVersionCheck.isOreoOrLater()) {
                startInForeground(task);
            }
        }
    }

    /**
     * Replaces any pending task; a service already running keeps its timers, because polling
     * starts only in onCreate.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void startInForeground(AppAd task) {
        if (AppActivateService.pendingTask != null) {
            AppActivateService.pendingTask = null;
        }
        Intent intent = new Intent(AdSdkManager.getInstance().getContext(), AppActivateService.class);
        AppActivateService.pendingTask = task;
        AdSdkManager.getInstance().getContext().startForegroundService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 检测包名和栈顶进程是否一致
     */
    private boolean isTopAppMatched() {
        if (pendingTask == null) {
            return false;
        }
        //取栈顶应用
        String packageName = getTopPackageName();
        if (StringUtils.isNotEmpty(packageName)) {
            if (StringUtils.isEqual(packageName, pendingTask.packageName())) {
                AdLogger.log("##== 包名与栈顶包名匹配，等待加奖励 " + packageName);
                return true;
            } else if (packageName.contains("packageinstaller") || packageName.contains("security")) {
                AdLogger.log("##== 包名与栈顶包名匹配，等待加奖励 " + packageName);
                return true;
            } else {
                // The no-package marker accepts any other app in front, but returning to the app's
                // own package fails the check.
                if(!StringUtils.isEqual("get_no_package_name",pendingTask.packageName())){
                    AdLogger.log("##== 栈顶包名不匹配,用户离开需要匹配应用，包名："
                            + pendingTask.packageName() + "  栈顶包名：" + packageName);
                    if (!StringUtils.isEqual(packageName, AdSdkManager.getInstance().getUserProperty().getVestPackge())) {
                        // The toast is skipped when the user is back in the app's own package.
                        ToastUtils.showLong("任务过程中勿随意离开，请重新开始该任务");
                    }
                    return false;
                }else{
                    if (StringUtils.isEqual(packageName, AdSdkManager.getInstance().getUserProperty().getVestPackge())) {
                        AdLogger.log("##==  无包名，栈顶应用回到，时间不够不给加奖励"+packageName);
                        return false;
                    } else {
                        AdLogger.log("##==  无包名，继续等待，目前栈顶包名："+packageName);
                        return true;
                    }
                }
            }
        } else {
            AdLogger.log("##== 获取不到栈顶应用，等待加奖励");
            return false;
        }

    }

    public String queryUsageTopPackage() {
        UsageStatsManager statsManager = (UsageStatsManager) AdSdkManager.getInstance().getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        String currentActivityPackage = "";
        if (statsManager == null) {
            return currentActivityPackage;
        }
        long time = System.currentTimeMillis();
        // Looks back 5 minutes (5 * 60 * 1000 = 300000 ms). Entries with the same last-used time
        // collapse to the last one in the list.
        List<UsageStats> lists = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 5 * 60 * 1000, time);
        if (lists != null) {
            SortedMap<Long, UsageStats> usageStatsMap = new TreeMap<>();
            for (UsageStats usageStats : lists) {
                usageStatsMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (usageStatsMap.size() != 0) {
                // The largest key is the most recently used package.
                currentActivityPackage = usageStatsMap.get(usageStatsMap.lastKey()).getPackageName();
                AdLogger.log("##== Top activity package name = " + currentActivityPackage);
            }
        }
        return currentActivityPackage;

    }

    /**
     * No work happens here. If the system restarts the sticky service, onCreate finds no pending
     * task and stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdLogger.log("##== checking service onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdLogger.log("##== checking service onCreate");
        ObjectCache.getInstance().put(("AppActivateService"), this);
        // Without a task there is nothing to watch, so the service stops itself at once.
        if (pendingTask != null) {
            topAppFetcher = TopAppFetcherFactory.create();
            AdLogger.log("##==  " + "准备进入前台");
            try {
                showForegroundNotification();
                AdLogger.log("##==  " + "已进入前台");
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdLogger.log("##==  " + String.format("package: %s interval: %s channel: %s ============================",
                    pendingTask.packageName(), pendingTask.interval(), pendingTask.source()));
            pollTopApp();
        } else {
            stopSelf();
            AdLogger.log("##==  检测对象为空，关闭检测");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // The task is cleared and both timers are disposed, so no callback outlives the service.
        pendingTask = null;
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
        if (awardDisposable != null && !awardDisposable.isDisposed()) {
            awardDisposable.dispose();
            awardDisposable = null;
        }
        AdLogger.log("##== checking service is stopping");
    }
}
