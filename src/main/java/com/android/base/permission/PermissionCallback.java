/*
 * Receives the outcome of a permission request or of a return from the app settings page.
 */
package com.android.base.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(boolean openSettings, boolean requestPermissionsDenied);
}
