package com.wy.ad_sdk.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Package helpers of the download tasks: install an APK, ask whether a package is installed,
 * open an app or a deep link, and read the packages on the device.
 */
public class ApkInstaller {

    private static Context context() {
        return AdSdkManager.getInstance().getContext();
    }

    public static boolean isInstalled(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the APK to the system installer; from Android 7 through the library's file provider
     * (authority: package name + ".TTFileProvider", as the manifest declares).
     */
    public static void installApk(String apkPath, Activity activity) {
        if (StringUtils.isEmpty(apkPath) || activity == null) {
            return;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".TTFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the app's launcher activity; false when it is not installed or has none.
     */
    public static boolean openApp(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the deep link, inside the given package when one is named; false when nothing can
     * handle it.
     */
    public static boolean openDeepLink(String packageName, String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (StringUtils.isNotEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        try {
            List<PackageInfo> infos = context().getPackageManager().getInstalledPackages(0);
            if (infos != null) {
                for (PackageInfo info : infos) {
                    packages.add(info.packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    /**
     * The package name inside an APK file; null when the file can't be read as an APK.
     */
    public static String getPackageName(String apkPath) {
        try {
            PackageInfo info = context().getPackageManager().getPackageArchiveInfo(apkPath, 0);
            return info == null ? null : info.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the user has granted this app usage access (needed to read the foreground app from
     * Android 5 on).
     */
    public static boolean canUseUsageStats() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            Context context = context();
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
