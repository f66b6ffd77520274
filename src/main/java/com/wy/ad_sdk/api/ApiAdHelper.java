package com.wy.ad_sdk.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.activity.ApiAdActivity;
import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.callback.DownloadListener2;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.download.DownloadListeners;
import com.wy.ad_sdk.download.DownloadManager;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.utils.StringUtils;

import java.io.File;

/**
 * Carries out the click on a server-API ad: sends the click tracks with the touch data, then tries
 * the deep link, then the app download (with its download and install tracks), else opens the
 * landing page.
 */
public class ApiAdHelper {

    private final AdEntity.AdExt adExt;
    /**
     * down, up, raw down, raw up.
     */
    private final Point[] points;
    /**
     * down time, up time.
     */
    private final long[] timestamps;
    private final ViewGroup adView;
    private final BaseAdRequestConfig config;

    private AdInteractionListener eventListener;
    private DownloadListener2 downLoadListener;
    private BroadcastReceiver installReceiver;
    private boolean isDownloading;

    public ApiAdHelper(AdEntity.AdExt adExt, Point[] points, long[] timestamps, ViewGroup adView, BaseAdRequestConfig config) {
        this.adExt = adExt;
        this.points = points;
        this.timestamps = timestamps;
        this.adView = adView;
        this.config = config;
    }

    public void setEventListener(AdInteractionListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDownLoadListener(DownloadListener2 downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public void doClick(Activity activity, View view) {
        if (adExt == null) {
            return;
        }
        SdkLoaderAd.getInstance().adApiClickTracks(adExt.cliUrls, view, points, timestamps);
        if (eventListener != null) {
            eventListener.onAdClick(view);
        }

        String deepLink = StringUtils.isNotEmpty(adExt.dplurl) ? adExt.dplurl : adExt.deeplinkUrl;
        if (StringUtils.isNotEmpty(deepLink)) {
            SdkLoaderAd.getInstance().adTracks(adExt.wakeUpTry);
            if (ApkInstaller.openDeepLink(adExt.deeplinkPkgName, deepLink)) {
                SdkLoaderAd.getInstance().adTracks(adExt.wakeUpSuccess);
                return;
            }
            SdkLoaderAd.getInstance().adTracks(adExt.wakeUpError);
        }

        if (StringUtils.isNotEmpty(adExt.downloadUrl)) {
            String pkg = packageName();
            if (StringUtils.isNotEmpty(pkg) && ApkInstaller.isInstalled(pkg)) {
                SdkLoaderAd.getInstance().adTracks(adExt.appInstalled);
                if (ApkInstaller.openApp(pkg)) {
                    adExt.reportAppOpened();
                }
                return;
            }
            SdkLoaderAd.getInstance().adTracks(adExt.appNotInstalled);
            download(activity);
            return;
        }

        String landingUrl = StringUtils.isNotEmpty(adExt.lpUrl) ? adExt.lpUrl : adExt.url;
        if (StringUtils.isNotEmpty(landingUrl) && activity != null) {
            Intent intent = new Intent(activity, ApiAdActivity.class);
            intent.putExtra("url", landingUrl);
            activity.startActivity(intent);
        }
    }

    private String packageName() {
        return StringUtils.isNotEmpty(adExt.appPkgName) ? adExt.appPkgName : adExt.packageName;
    }

    private void download(final Activity activity) {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        if (downLoadListener != null) {
            downLoadListener.onDownLoadStart("", adExt.title);
        }
        SdkLoaderAd.getInstance().adDownloadTracks(adExt.startDownloadMonitorUrls, adExt.clickId);
        DownloadManager.getInstance().download(adExt.downloadUrl, new DownloadListeners.DownloadCallback() {
            @Override
            public void onLoading(long cur, long total) {
                if (downLoadListener != null) {
                    downLoadListener.onDownloading(cur, total);
                }
            }

            @Override
            public void onReady(long total) {
            }

            @Override
            public void onSuccess(File file) {
                isDownloading = false;
                SdkLoaderAd.getInstance().adDownloadTracks(adExt.finishDownloadMonitorUrls, adExt.clickId);
                if (downLoadListener != null) {
                    downLoadListener.onDownloadFinished();
                }
                registerInstallReceiver();
                SdkLoaderAd.getInstance().adDownloadTracks(adExt.startInstallMonitorUrls, adExt.clickId);
                ApkInstaller.installApk(file.getAbsolutePath(), activity);
            }

            @Override
            public void onFailure(String msg) {
                isDownloading = false;
                AdLogger.log("adSdk **** api ad download fail " + msg);
                if (downLoadListener != null) {
                    downLoadListener.onDownloadFailed();
                }
            }
        });
    }

    private void registerInstallReceiver() {
        if (installReceiver != null) {
            return;
        }
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String installed = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                String pkg = packageName();
                if (StringUtils.isEmpty(pkg) || StringUtils.isEqual(pkg, installed)) {
                    SdkLoaderAd.getInstance().adDownloadTracks(adExt.endInstallMonitorUrls, adExt.clickId);
                    if (downLoadListener != null) {
                        downLoadListener.onInstalled();
                    }
                    unregisterReceiver();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        AdSdkManager.getInstance().getContext().registerReceiver(installReceiver, filter);
    }

    public void unregisterReceiver() {
        if (installReceiver != null) {
            try {
                AdSdkManager.getInstance().getContext().unregisterReceiver(installReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            installReceiver = null;
        }
    }
}
