package com.wy.ad_sdk.download;

import java.io.File;

/**
 * Callbacks of DownloadManager; all of them arrive on the main thread.
 */
public class DownloadListeners {

    public interface DownloadCallback {
        /**
         * Bytes written so far and the total size (-1 when the server gives none).
         */
        void onLoading(long current, long total);

        /**
         * The server answered and the body starts; total as in onLoading.
         */
        void onReady(long total);

        void onSuccess(File file);

        void onFailure(String errMsg);
    }
}
