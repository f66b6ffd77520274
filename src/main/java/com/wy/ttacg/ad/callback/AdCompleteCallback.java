/*
 * Declares the single hook that is fired when an ad flow finishes.
 */
package com.wy.ttacg.ad.callback;

public abstract class AdCompleteCallback {

    public abstract void onComplete();
}
