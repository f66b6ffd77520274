/*
 * Declares the paired hooks for reporting an ad's success or failure.
 */
package com.wy.ttacg.ad.callback;

public abstract class AdOutcomeCallback {

    public abstract void onSuccess();
    public abstract void onFailure();
}
