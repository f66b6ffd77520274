package com.wy.ad_sdk.service;

import android.app.ActivityManager;
import android.content.Context;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.List;

public class ProcessTopAppFetcher extends BaseTopAppFetcher<ActivityManager.RunningAppProcessInfo> {

    @Override
    public String getTopPackageName() {
        // An empty process list yields "", which callers treat as an unknown top app.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getRunningProcesses();
        if (CollectionUtils.isEmpty(runningAppProcesses))
            return "";
        else {
            ActivityManager.RunningAppProcessInfo info = runningAppProcesses.get(0);
            // Takes the first package of the first process listed; processes hosting several
            // packages report only that one.
            String packageName = info.pkgList[0];
            return packageName;
        }
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        ActivityManager am = (ActivityManager) AdSdkManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }
}
