/*
 * Response observer for the request that deletes a check-in task: success is ignored, failure goes
 * to the base ResponseObserver, and the listener argument is not stored.
 */
package com.wy.ad_sdk.activity;

import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.convert.BaseResponse;

import io.reactivex.disposables.CompositeDisposable;

class RemoveWakeUpObserver extends ResponseObserver<BaseResponse> {
    RemoveWakeUpObserver(WakeUpDialogListener listener, CompositeDisposable disposable) {
        super(disposable);
    }

    @Override
    public void onSuccess(BaseResponse result) {

    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
    }
}
