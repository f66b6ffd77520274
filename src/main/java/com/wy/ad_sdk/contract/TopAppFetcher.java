package com.wy.ad_sdk.contract;

/**
 * Reads the package of the app in the foreground; T names the system record the implementation
 * reads. "" when it cannot be told.
 */
public interface TopAppFetcher<T> {
    String getTopPackageName();
}
