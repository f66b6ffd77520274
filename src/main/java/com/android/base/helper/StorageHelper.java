package com.android.base.helper;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage directory: its external files directory, or the internal files directory
 * when there is no external storage.
 */
public class StorageHelper {

    private final Context context;

    private StorageHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StorageHelper from(Context context) {
        return new StorageHelper(context);
    }

    public File getDirectory() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
