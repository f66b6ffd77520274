/*
 * Download lifecycle callbacks, from idle through byte progress to finish, failure or install.
 */
package com.wy.ad_sdk.callback;

public interface DownloadListener2 {

    void onIdle();

    void onDownLoadStart(String tipString, String apkName);

    void onDownloadFailed();

    void onDownloading(long curBytes, long totalBytes);

    void onDownloadPaused();

    void onDownloadFinished();

    void onInstalled();
}
