package com.wy.ttacg.support;

import com.android.base.application.BaseApp;

import java.io.File;

/**
 * Offline copies of the H5 pages' resources: the default set under files/h5 and the
 * downloaded updates under cache/h5.
 */
public class H5ResourceCache {

    private H5ResourceCache() {
    }

    public static H5ResourceCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void clearDefaultCache() {
        deleteRecursively(new File(BaseApp.instance().getFilesDir(), "h5"));
    }

    public void clearCache() {
        deleteRecursively(new File(BaseApp.instance().getCacheDir(), "h5"));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    private static class InstanceHolder {
        static final H5ResourceCache INSTANCE = new H5ResourceCache();
    }
}
