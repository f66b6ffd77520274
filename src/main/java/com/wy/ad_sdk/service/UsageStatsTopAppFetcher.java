package com.wy.ad_sdk.service;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsageStatsTopAppFetcher extends BaseTopAppFetcher<UsageStats> {

    private UsageStatsManager usageStatsManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public UsageStatsTopAppFetcher() {
        usageStatsManager = (UsageStatsManager) AdSdkManager.getInstance().getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            // Throws an Error rather than an Exception, so ordinary catch (Exception) blocks let
            // it through.
            throw new NoClassDefFoundError();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getTopPackageName() {
        List<UsageStats> statsList = queryUsageStats();
        // No usage in the last 10 minutes gives "", which callers treat as unknown.
        if (CollectionUtils.isEmpty(statsList))
            return "";
        else {
            // Sorts the returned list in place, most recently used first, so index 0 is the
            // foreground candidate.
            Collections.sort(statsList, LastUsedComparator.instance);
            String packageName = statsList.get(0).getPackageName();
            return packageName;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public List<UsageStats> queryUsageStats() {
        long end = System.currentTimeMillis();
        // 600 * 1000 = 600000 ms, a 10-minute window ending now.
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - 600 * 1000, end);
    }

    //用于内部，比较时间
    private static class LastUsedComparator implements Comparator<UsageStats> {
        public static LastUsedComparator instance = new LastUsedComparator();

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(UsageStats l, UsageStats r) {
            // Reversed operands give descending order; comparing signs instead of casting the long
            // difference keeps large gaps from overflowing an int.
            long diff = r.getLastTimeUsed() - l.getLastTimeUsed();
            if (diff == 0)
                return 0;
            else if (diff > 0)
                return 1;
            else
                return -1;
        }
    }

}
