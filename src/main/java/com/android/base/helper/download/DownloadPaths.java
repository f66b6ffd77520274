package com.android.base.helper.download;

/**
 * Where downloads go: this directory under the external storage root.
 */
public class DownloadPaths {

    public static String downloadDir = "base_download";
}
