/*
 * Base RxJava observer for API calls. It keeps its subscription in an optional CompositeDisposable
 * and removes it when the call ends. Subclasses implement onSuccess and may override onBefore and
 * onFailure.
 */
package com.wy.ad_sdk.loader;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

public abstract class ResponseObserver<VM> implements Observer<VM> {
    private Disposable disposable;

    public ResponseObserver(@Nullable CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    CompositeDisposable compositeDisposable;

    public final void onSubscribe(@NonNull Disposable d) {
        // validate rejects a second onSubscribe on the same observer, so onBefore runs only once.
        if (EndConsumerHelper.validate(this.disposable, d, this.getClass())) {
            if (compositeDisposable != null)
                this.compositeDisposable.add(d);

            this.disposable = d;
            this.onBefore();
        }

    }

    private void finish() {
        if (this.compositeDisposable != null) {
            this.compositeDisposable.remove(this.disposable);
            this.compositeDisposable = null;
            disposable = null;
        }
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void onBefore() {
    }

    public abstract void onSuccess(VM model);

    public void onFailure(Throwable e) {
    }

    public final void onComplete() {
        this.finish();
    }

    /**
     * Wraps the error in a RuntimeException, so the original throwable reaches onFailure as its
     * cause.
     */
    public final void onError(Throwable e) {
        this.onFailure(new RuntimeException(e));
        e.printStackTrace();
        this.finish();
    }

    /**
     * Finishes after the first value, which suits single-value sources; the later onComplete then
     * finds the composite already null.
     */
    public final void onNext(VM m) {
        this.onSuccess(m);
        this.finish();
    }
}
