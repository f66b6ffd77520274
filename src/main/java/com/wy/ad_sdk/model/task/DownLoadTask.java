/*
 * One reward-task entry, used for APK-file tasks, live download-ad tasks and server wake-up tasks.
 * Fields marked @Expose(serialize = false) are excluded only by a Gson instance that honours
 * Expose, and they hold run-time data such as the ad object, the icon, the quota config and the
 * list position. Two state fields exist: taskState carries TaskState values, while state is the
 * field read for wake-up status, where initConfig treats 1 as an active wake-up task.
 */
package com.wy.ad_sdk.model.task;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.wy.ad_sdk.model.BaseEntity;
import com.wy.ad_sdk.model.CAdData;

public class DownLoadTask extends BaseEntity {
    public long createTime;
    public String path;
    public String pkgName;
    /**
     * Defaults to 2, TYPE_RETAIN.
     */
    public int taskState=2; // 取值见 TaskState
    public String title;
    @Expose(serialize = false)
    public CAdData cAdData;
    @Expose(serialize = false)
    public Drawable appIcon;//应用图标
    @Expose(serialize = false)
    public String appName;//应用名称
    @Expose(serialize = false)
    public int pos; //位置
    @Expose(serialize = false)
    public AdDownLoadTaskConfig.Config config;
    public int state; //唤醒状态
    @Expose(serialize = false)
    public TbsTaskInfo tbsTaskInfo;

    @Expose(serialize = false)
    public String adTag; //广告任务标识
    public boolean  isInstall; //是否安装
    public int adType; //广告类型
    public String date;
    public int gold; // 奖励
    public int time;
    public CAdData getCAdData() {
        return cAdData;
    }

    public long getCreateTime() {
        return  createTime;
    }

    public String getPackageName(){
        return  pkgName;
    }

    public String getPath(){
        return  path;
    }

    public int getTaskState() {
        return taskState;
    }

    public String getTitle() {
        return title;
    }

    public void setCAdData(CAdData cAdData) {
        this.cAdData = cAdData;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public  void setPackageName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Numeric task states; file tasks start as TYPE_NOT_INSTALLED and ad tasks as TYPE_NEW_AD.
     */
    public static class TaskState{
        public static final int TYPE_NEW_AD=0; //新广告
        public static final int TYPE_INSTALLED = 1;
        public static final int TYPE_RETAIN = 2;
        public static final int TYPE_RETAIN_NOT_TIME = 3;
        public static final int TYPE_AD_WAKE = 4;
        public static final int TYPE_NOT_INSTALLED = 5;
        public static final int TYPE_TBS = 6;
    }

    /**
     * True only for adType 3.
     */
    public boolean isTbs() {
        return adType==3;
    }
}
