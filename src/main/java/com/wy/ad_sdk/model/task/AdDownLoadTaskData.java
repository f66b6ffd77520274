/*
 * Keeps a single shared list of reward tasks built from recently downloaded APK files and from
 * live download ads, and refreshes it on a timer. initConfig fetches the config and then calls
 * refreshData, which scans both download folders, puts back the freshest unexpired ad task,
 * restarts the timer and may show a dialog. The timer's onFinish calls refreshData again, so
 * refreshes repeat every updateTime. tryAddAdData inserts live ad tasks at the front, and daily
 * counters in preferences, reset when the stored date changes, cap how many are added.
 */
package com.wy.ad_sdk.model.task;

import android.app.Activity;
import android.os.CountDownTimer;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.AppUtils;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.TimeUtils;
import com.wy.ad_sdk.view.ApkTaskDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdDownLoadTaskData {
    private AdDownLoadTaskConfig config;
    private List<DownLoadTask> adApkInfos;
    private static AdDownLoadTaskData mInstance;
    public String TT_DOWNLOAD_PATH;
    public String GDT_DOWNLOAD_PATH;
    /**
     * Refresh period in milliseconds: 5 minutes by default, replaced by checkpoint minutes once
     * the config arrives, so a checkpoint of 3 gives 180,000.
     */
    private long updateTime = 5*60 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Package names already turned into file tasks during the current refresh, so a package found
     * in both folders yields one task.
     */
    private List<String> addPkgs;
    private List<String> appList;
    /**
     * Stored package list from preferences, checked by substring match to skip packages already
     * handled today; initConfig empties it on a new day.
     */
    private String downloadApkStr;
    /**
     * lastModified watermark: addApkFiles accepts only files newer than it, and refreshData resets
     * it to 0 before the two scans.
     */
    private long time;
    private boolean isTryShowDialog;
    private DownLoadTask downLoadTask;
    private boolean hasWakeUpTask;
    /**
     * At most one live ad task per tag ("tt" or "gdt"), kept beyond refreshes so a still-valid ad
     * can be put back after the list is rebuilt.
     */
    private Map<String,DownLoadTask> adMap = new HashMap<>();

    public AdDownLoadTaskData() {
        time=0;
    }

    /**
     * Turns the newest qualifying APK in the folder into at most one task per call, because
     * apkInfo is overwritten on each match and added only once after the loop.
     */
    private void addApkFiles(String path, AdDownLoadTaskConfig.Config config, int type) {
        if (config == null) return;
        File file = new File(path);
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getAbsolutePath().endsWith(".apk");
            }
        });
        DownLoadTask apkInfo = new DownLoadTask();

        if (CollectionUtils.isNotEmpty(files)) {
            for (File f : files) {
                // addTimes changes only after the loop, so once the quota is reached no file is
                // examined at all.
                if (config.addTimes >= config.downloadRemain ) {
                    break;
                }
                String packageName = ApkInstaller.getPackageName(f.getAbsolutePath());
                // A file qualifies if its package parses, is not installed, is not already taken
                // or recorded, was modified within timeout seconds and after the watermark, and
                // its dialog was closed fewer than 2 times.
                if(StringUtils.isNotEmpty(packageName)
                        &&(!CollectionUtils.isNotEmpty(appList)||!appList.contains(packageName))
                        &&!addPkgs.contains(packageName)
                        &&config!=null
                        &&config.timeout*1000>(System.currentTimeMillis() - f.lastModified())
                        &&!downloadApkStr.contains(packageName)
                        &&f.lastModified()>time
                &&PrefsHelper.getInt("APK_TASK_CLOSE_COUNT"+packageName)<2){
                    // Raising the watermark means a later file must be strictly newer to replace
                    // this pick, so the last pick is the newest match; it also makes the second
                    // folder's scan accept only files newer than the first pick.
                    time=f.lastModified();
                    apkInfo.setPath(f.getAbsolutePath());
                    apkInfo.setPackageName(packageName);
                    apkInfo.setCreateTime(f.lastModified());
                    apkInfo.setTaskState(DownLoadTask.TaskState.TYPE_NOT_INSTALLED);
                    apkInfo.adType = type;
                    apkInfo.config = config;
                }
            }
        }
        if (apkInfo.config!=null) {
            // nextInt(100) returns 0..99, so a probability of 30 passes for draws 0 through 30.
            if (config.windowShowProbability>=new Random().nextInt(100)) {
                isTryShowDialog = true;
            }
            downLoadTask = apkInfo;
            config.addTimes++;
            addPkgs.add(apkInfo.getPackageName());
            adApkInfos.add(apkInfo);
        }
    }

    /**
     * Created lazily on first call and shared afterwards.
     */
    public static AdDownLoadTaskData getInstance() {
        if (mInstance == null) {
            mInstance = new AdDownLoadTaskData();
        }
        return mInstance;
    }

    private void releaseCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shows the task dialog for downLoadTask only when there is a foreground activity, no
     * "inDownLoadTask" marker is cached, and the package's dialog was closed fewer than 2 times.
     */
    private void showDialog(){
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity!=null&&!ObjectCache.getInstance().contains("inDownLoadTask")
                &&PrefsHelper.getInt("APK_TASK_CLOSE_COUNT"+downLoadTask.getPackageName())<2) {
            new ApkTaskDialog(topActivity, downLoadTask).show();
        }
    }

    /**
     * Sums each task's gold, using its config's gold when a config is attached and the task's own
     * gold otherwise.
     */
    public int getAllReward() {
        int all = 0;
        for (DownLoadTask info : adApkInfos) {
            AdDownLoadTaskConfig.Config c =info.config;
            int gold=c!=null?c.gold:info.gold;
            all += gold;
        }
        return all;
    }

    public AdDownLoadTaskConfig getConfig() {
        return config;
    }

    /**
     * Without a config it starts loading one and returns a new empty list rather than the stored
     * list.
     */
    public List<DownLoadTask> getData() {
        if (config == null || config.adTypeConfig == null) {
            initConfig();
            return new ArrayList<>();
        }
        if (adApkInfos == null) {
            adApkInfos = new ArrayList<>();
        }

        if (countDownTimer == null) {
            startTimer();
        }
        // The order is shuffled on every call, and pos is then rewritten so each task's pos
        // matches its new index.
        Collections.shuffle(adApkInfos);

        for(int i=0;i<adApkInfos.size();i++) {
            adApkInfos.get(i).pos=i;
        }
        return adApkInfos;
    }

    public boolean hasTask() {
        return CollectionUtils.isNotEmpty(adApkInfos) || hasWakeUpTask;
    }

    /**
     * Both requests are asynchronous, so the task list stays empty until the config response
     * arrives and calls refreshData.
     */
    public void initConfig() {
        if (AdSdkManager.getInstance().getContext() != null) {
            TT_DOWNLOAD_PATH = AdSdkManager.getInstance().getContext().getExternalFilesDir("") + File.separator + "Download";
            GDT_DOWNLOAD_PATH = AdSdkManager.getInstance().getContext().getExternalCacheDir() + File.separator + "com_qq_e_download/apk";
        }
        SdkLoaderAd.getInstance().getDownLoadTaskConfig().subscribe(new ResponseObserver<AdDownLoadTaskConfig>(null) {

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(AdDownLoadTaskConfig baseEntity) {
                // On the first response of a new day, the recorded package list and both per-type
                // ad counters are cleared before the config is used.
                if (!PrefsHelper.getString("DOWNLOAD_TASK_DAY_TIME", "").equals(TimeUtils.currentDate())) {
                    PrefsHelper.getEditor().putString("DOWNLOAD_TASK_APKS", "").apply();
                    PrefsHelper.getEditor().putString("DOWNLOAD_TASK_DAY_TIME", TimeUtils.currentDate()).apply();
                    PrefsHelper.getEditor().putInt("AD_DOWNLOAD_TASK_COUNT_TT", 0).apply();
                    PrefsHelper.getEditor().putInt("AD_DOWNLOAD_TASK_COUNT_GDT", 0).apply();
                }
                config = baseEntity;
                // A config without per-type blocks leaves no timer and no list, so getData will
                // keep asking initConfig to retry.
                if (config.adTypeConfig == null) return;
                updateTime = config.checkpoint * 60 * 1000;
                refreshData(false);
            }
        });

        SdkLoaderAd.getInstance().getDownLoadWakeUp().subscribe(new ResponseObserver<DownLoadWakeUpTask>(null) {
            @Override
            public void onSuccess(DownLoadWakeUpTask baseEntity) {
                 // Recomputed on each response: true only if some returned task has state 1.
                 hasWakeUpTask = false;

                if (CollectionUtils.isNotEmpty(baseEntity.result)) {
                    for(DownLoadTask task:baseEntity.result) {
                        if (task.state == 1) {
                            hasWakeUpTask = true;
                            break;
                        }
                    }
                }
            }
        });
    }

    public boolean isHasWakeUpTask() {
        return hasWakeUpTask;
    }

    /**
     * While the "inDownLoadTask" marker is cached an unforced refresh is postponed; startTimer has
     * an effect only if no timer currently exists.
     */
    public void refreshData(boolean isForce) {
        if (ObjectCache.getInstance().contains("inDownLoadTask")&&!isForce) {
            startTimer();
           return;
        }
        isTryShowDialog = false;
        appList = ApkInstaller.getInstalledPackages();
        if (adApkInfos == null) {
            adApkInfos = new ArrayList<>();
        } else {
            adApkInfos.clear();
        }
        if (addPkgs== null) {
            addPkgs = new ArrayList<>();
        } else {
            addPkgs.clear();
        }
        downloadApkStr = PrefsHelper.getString("DOWNLOAD_TASK_APKS", "");

        // The lists are already cleared at this point, so a missing config leaves an empty task
        // list and starts no timer.
        if (config == null || config.adTypeConfig == null) return;

        time=0;
        // The type codes 2 and 1 are stored on the tasks as adType.
        addApkFiles(TT_DOWNLOAD_PATH, config.adTypeConfig.tt, 2);
        addApkFiles(GDT_DOWNLOAD_PATH, config.adTypeConfig.gdt, 1);

        String adTag="";
        long times=0;
        for (Map.Entry<String, DownLoadTask> entry : adMap.entrySet()) {
            // Remaining life is timeout*1000 minus age; for a timeout of 300 s and an age of
            // 120,000 ms that is 180,000 ms, and the ad task with the largest positive remainder
            // is chosen.
            long remainTime=entry.getValue().config.timeout * 1000 - (System.currentTimeMillis() - entry.getValue().getCreateTime());
            if(remainTime>0&&remainTime>times) {
                adTag=entry.getValue().adTag;
                times=remainTime;
            }
        }

        if (StringUtils.isNotEmpty(adTag)) {
            // The chosen ad task is reset to state 0 (TYPE_NEW_AD) and placed first, ahead of the
            // file tasks.
            adMap.get(adTag).taskState=0;
            adApkInfos.add(0,adMap.get(adTag));
        }
        startTimer();
        if (isTryShowDialog) {
            isTryShowDialog=false;
            showDialog();
        }
    }

    /**
     * Removing an ad task also drops it from adMap, so later refreshes do not put it back.
     */
    public void remove(int position) {
        if(CollectionUtils.isNotEmpty(adApkInfos)&&adApkInfos.size()>position) {
            if(StringUtils.isNotEmpty(adApkInfos.get(position).adTag)){
                adMap.remove(adApkInfos.get(position).adTag);
            }
            adApkInfos.remove(position);
        }
    }

    /**
     * Despite its name, it adds back at the front the first adMap task, in map iteration order,
     * whose age is still below its timeout; the position argument is not read.
     */
    public void removeAd(int position){
        if(!adMap.isEmpty()){
            for (Map.Entry<String, DownLoadTask> entry : adMap.entrySet()) {
                long remainTime=System.currentTimeMillis() - entry.getValue().getCreateTime();
                if(remainTime<entry.getValue().config.timeout*1000){
                    adApkInfos.add(0,entry.getValue());
                    break;
                }
            }
        }
    }

    public void removeApkTaskByPkgName(String pkgName) {
        if(StringUtils.isEmpty(pkgName)) return;
        for (DownLoadTask task : adApkInfos) {
            if (task.state==DownLoadTask.TaskState.TYPE_NOT_INSTALLED&&StringUtils.isEqual(task.pkgName, pkgName)) {
                // The break right after the removal ends the for-each, so the loop never steps on
                // through the modified list.
                adApkInfos.remove(task);
                if(StringUtils.isNotEmpty(task.path)){
                    AppUtils.delete(new File(task.path));
                }
                break;
            }
        }
    }

    public void setHasWakeUpTask(boolean hasWakeUpTask) {
        this.hasWakeUpTask = hasWakeUpTask;
    }

    /**
     * Starts one cycle of updateTime milliseconds; ticks are empty, and onFinish clears the timer
     * before refreshData so that a new cycle can start.
     */
    public void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(updateTime, updateTime/2) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    releaseCountDownTimer();
                    refreshData(false);
                }
            }.start();
        }
    }

    /**
     * Only download-app ads of types 1002 and 1011 can become tasks; any other type leaves c null
     * and is rejected.
     */
    public boolean tryAddAdData(CAdData data) {
        if (!data.isDownloadApp()||config==null||config.adTypeConfig==null) return false;
        AdDownLoadTaskConfig.Config c=null;
        int type = 0;
        String adTag = "";
        if (data.getAdType() == 1002) {
            int count = PrefsHelper.getInt("AD_DOWNLOAD_TASK_COUNT_TT", 0);
            type = 1002;
            c=config.adTypeConfig.ad_tt;
            // The daily counter for the type must be below downloadRemain; with a downloadRemain
            // of 3, the fourth ad of the day is refused.
            if(c==null||count >= c.downloadRemain){
                return false;
            }
            // An existing task with the same tag still inside its timeout blocks a new one.
            if(adMap.containsKey("tt")&&System.currentTimeMillis()-adMap.get("tt").createTime<c.timeout*1000){
                return false;
            }
            // The daily counter is raised before the task is built, so each accepted ad counts
            // even if the task is later removed.
            PrefsHelper.getEditor().putInt("AD_DOWNLOAD_TASK_COUNT_TT", count + 1).apply();
            adTag = "tt";
        } else if (data.getAdType() == 1011) {
            int count = PrefsHelper.getInt("AD_DOWNLOAD_TASK_COUNT_GDT", 0);
            c=config.adTypeConfig.ad_gdt;
            type = 1011;
            if(c==null||count >= c.downloadRemain){
                return false;
            }
            if(adMap.containsKey("gdt")&&System.currentTimeMillis()-adMap.get("gdt").createTime<c.timeout*1000){
                return false;
            }
            PrefsHelper.getEditor().putInt("AD_DOWNLOAD_TASK_COUNT_GDT", count + 1).apply();
            adTag = "gdt";
        }
        if(c==null) return false;
        DownLoadTask task = new DownLoadTask();
        task.setCreateTime(System.currentTimeMillis());
        task.setTaskState(DownLoadTask.TaskState.TYPE_NEW_AD);
        task.state = DownLoadTask.TaskState.TYPE_NEW_AD;
        task.config = c;
        task.cAdData = data;
        task.adType = type;
        task.adTag = adTag;

        // Replaces any older task under the same tag.
        adMap.put(adTag,task);
        AdLogger.log(""+adTag+",title:"+task.cAdData.getTitle());
        if(c.windowShowProbability>=new Random().nextInt(100)) {
            downLoadTask=task;
            showDialog();
        }

        // If the front entry is already an ad task, it is replaced rather than pushed back, so
        // only one ad task sits at the head.
        if (CollectionUtils.isNotEmpty(adApkInfos) && adApkInfos.get(0).getCAdData() != null) {
            adApkInfos.remove(0);
            adApkInfos.add(0,task);
        } else {
            adApkInfos.add(0,task);
        }
        return true;
    }
}
