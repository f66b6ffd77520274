/*
 * Gives empty bodies for every method of three listener interfaces, so a subclass overrides only
 * the events it needs.
 */
package com.wy.ad_sdk.callback;

import android.view.View;

public class AdListenerAdapter implements VideoAdListener, AdInteractionListener, DownloadListener2 {

    @Override
    public void onAdClick(View view) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onVideoAdStartPlay() {

    }

    @Override
    public void onVideoAdPaused() {

    }

    @Override
    public void onVideoAdContinuePlay() {

    }

    @Override
    public void onVideoError(String msg) {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownLoadStart(String tipString, String apkName) {

    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloading(long curBytes, long totalBytes) {

    }

    @Override
    public void onDownloadPaused() {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onInstalled() {

    }


    /**
     * Not part of the implemented interfaces: this no-argument overload and the methods below it
     * are plain no-ops. Subclasses may override them, and callers must invoke them through the
     * adapter type.
     */
    public void onAdClick() {

    }

    public void onAdTick(long l) {

    }

    public void onApiClose() {

    }

    public void onAdSkip() {

    }

    public void timeOver() {

    }

    public void onAdFailed() {

    }

    public void onVideoComplete() {

    }

    public void onAdCreativeClick() {

    }

}
