package com.wy.ad_sdk.loader.convert;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes for fire-and-forget requests (tracking urls): every event is dropped.
 */
public class EmptyObserver<T> implements Observer<T> {

    public EmptyObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
