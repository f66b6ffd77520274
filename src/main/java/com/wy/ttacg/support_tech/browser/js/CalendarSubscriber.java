/*
 * Observes the daily reward request sent after a reminder is added, and reloads the home task web
 * view whether the request fails or succeeds.
 */
package com.wy.ttacg.support_tech.browser.js;

import com.android.base.net.exception.ApiException;
import com.wy.ttacg.controller.homes.HomeTask;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EmptyModel;

import io.reactivex.disposables.CompositeDisposable;

class CalendarSubscriber extends BaseObserver<EmptyModel> {

    final CalendarPermissionCallback permissionCallback;

    CalendarSubscriber(CalendarPermissionCallback permissionCallback, CompositeDisposable compositeDisposable) {
        super(compositeDisposable);
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestError(ApiException e) {
        // Base error handling runs first; the cast to HomeTask holds because the permission
        // callback only subscribes when its fragment is a HomeTask.
        super.onRequestError(e);
        ((HomeTask)permissionCallback.fragment).reloadWebView();
    }

    @Override
    public void onSuccess(EmptyModel model) {
        ((HomeTask)permissionCallback.fragment).reloadWebView();
    }
}
