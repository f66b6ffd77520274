package com.android.base.glide;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clears Glide's memory cache and deletes cached files.
 */
public final class GlideCacheManager {

    private static final GlideCacheManager INSTANCE = new GlideCacheManager();

    private GlideCacheManager() {
    }

    public static GlideCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Main thread only (Glide's rule).
     */
    public void clearMemory() {
        Glide.get(BaseApp.instance()).clearMemory();
    }

    /**
     * Deletes everything under path; the directory itself too when deleteRoot. Off the main thread.
     */
    public void deleteFiles(String path, boolean deleteRoot) {
        if (path == null) {
            return;
        }
        delete(new File(path), deleteRoot);
    }

    private static void delete(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
