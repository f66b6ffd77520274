/*
 * Plain holder pairing an application's display name with its icon.
 */
package com.wy.ad_sdk.model.task;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    public String appName;
    public Drawable appIcon;
}
