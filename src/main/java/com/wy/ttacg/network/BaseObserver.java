/*
 * Wraps an RxJava Observer so callers implement onSuccess and may override onRequestError. The
 * subscription is added to the caller's CompositeDisposable, if one is given, so disposing that
 * set cancels the request. It is removed from the set after the first value, an error, or
 * completion.
 */
package com.wy.ttacg.network;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

import com.android.base.net.exception.ApiException;
import com.android.base.net.exception.ExceptionConverter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public abstract class BaseObserver<VM> implements Observer<VM> {
    CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public abstract void onSuccess(VM vm);

    public BaseObserver(@Nullable CompositeDisposable disposables) {
        this.compositeDisposable = disposables;
    }

    public void onStart() {
    }

    public final void onSubscribe(@NonNull Disposable disposable) {
        // validate accepts only the first Disposable for this observer; a repeated subscription
        // fails it, and onStart is not called.
        if (EndConsumerHelper.validate(this.disposable, disposable, getClass())) {
            if (this.compositeDisposable != null) {
                this.compositeDisposable.add(disposable);
            }
            this.disposable = disposable;
            onStart();
        }
    }

    /**
     * The first value removes the subscription, so a later onComplete finds no set and does
     * nothing.
     */
    public final void onNext(VM vm) {
        onSuccess(vm);
        clearDisposable();
    }

    public final void onError(Throwable throwable) {
        // Errors are converted to ApiException before subclasses see them.
        onRequestError(ExceptionConverter.convert(throwable));
        throwable.printStackTrace();
        clearDisposable();
    }

    public final void onComplete() {
        clearDisposable();
    }

    /**
     * The default shows feedback through ErrorHandler; overrides that skip super show nothing.
     */
    public void onRequestError(ApiException e) {
        ErrorHandler.handleError(e);
        logError(e);
    }

    protected void logError(ApiException e) {
        try {
            Writer buffer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(buffer);
            e.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Nulling the set reference makes later calls no-ops.
     */
    private void clearDisposable() {
        if (this.compositeDisposable != null) {
            this.compositeDisposable.remove(this.disposable);
            this.compositeDisposable = null;
            this.disposable = null;
        }
    }
}
