package com.android.base.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Clears the X5 WebView caches.
 */
public final class X5CacheCleaner {

    private X5CacheCleaner() {
    }

    /**
     * @param includeDiskFiles also delete the cache files on disk
     */
    public static void clear(Context context, boolean includeDiskFiles) {
        QbSdk.clearAllWebViewCache(context, includeDiskFiles);
    }
}
