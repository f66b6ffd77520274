package com.wy.ad_sdk.app;

import com.wy.ad_sdk.utils.ActionCallback;

/**
 * An app promoted by an ad or a download task, waiting to be installed and opened. ReceiverApps
 * matches it against install broadcasts; AppActivateService then watches that it stays open for
 * interval() seconds and calls downloadedCall().
 */
public interface AppAd {

    String packageName();

    void setPackageName(String packageName);

    boolean isDownloaded();

    boolean hasAward();

    void onInstalled();

    /**
     * Seconds the app must stay in the foreground before the reward.
     */
    int interval();

    int source();

    ActionCallback downloadedCall();
}
