package com.wy.ad_sdk.backad;

import android.app.Activity;
import android.content.Context;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.download.DownloadListeners;
import com.wy.ad_sdk.download.DownloadManager;
import com.wy.ad_sdk.model.jsad.JsAdData;
import com.wy.ad_sdk.model.jsad.JsAdWebView;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.io.File;

/**
 * Started after an ad's first click: fetches a JS ad in an off-screen JsAdWebView and downloads its
 * app, reporting download start (5) and finish (6) to the ad page as a clicked JS ad does. At most
 * two such downloads run a day: the flags isJsDL and isJsDL2 mark the used slots and AdConfigData
 * clears them daily.
 */
public class JsDownloadHelper {

    public static void startJsDownload() {
        if (!PrefsHelper.getBoolean("isJsDL", false)) {
            PrefsHelper.getEditor().putBoolean("isJsDL", true).apply();
        } else if (!PrefsHelper.getBoolean("isJsDL2", false)) {
            PrefsHelper.getEditor().putBoolean("isJsDL2", true).apply();
        } else {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        Context context = activity != null ? activity : AdSdkManager.getInstance().getContext();
        final JsAdWebView webView = new JsAdWebView(context);
        // An empty ad id leaves the choice of app to the ad page.
        webView.loadAd("", new AdLoadCallback<JsAdWebView>() {
            @Override
            public void onAdLoad(JsAdWebView adView) {
                JsAdData ad = adView.getAd();
                String url = ad == null ? null : (adView.getAdType() == 2 ? ad.downloadLink : ad.appDownloadUrl);
                if (StringUtils.isEmpty(url)) {
                    webView.destroy();
                    return;
                }
                webView.report(JsAdWebView.ACTION_DOWNLOAD_START);
                DownloadManager.getInstance().download(url, new DownloadListeners.DownloadCallback() {
                    @Override
                    public void onLoading(long current, long total) {
                    }

                    @Override
                    public void onReady(long total) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        webView.report(JsAdWebView.ACTION_DOWNLOAD_FINISH);
                        webView.destroy();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        webView.destroy();
                    }
                });
            }

            @Override
            public void onAdFail(String msg) {
                webView.destroy();
            }
        });
    }
}
