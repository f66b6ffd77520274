package com.wy.ad_sdk.utils;

/**
 * A parameterless callback, used for dialog buttons and task results.
 */
public interface ActionCallback {
    void onAction();
}
