/*
 * Turns a decoded BaseResponse into an RxJava Observable of its payload, for use as a mapping
 * step. A success code emits the result once and then completes; any other code ends the stream
 * with an error carrying the code and message.
 */
package com.wy.ad_sdk.loader.convert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class DataFunction<T> implements Function<BaseResponse<T>, Observable<T>> {

    @Override
    public Observable<T> apply(final BaseResponse<T> baseResponse) throws Exception {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                if (baseResponse.isSuccess()) {
                    e.onNext(baseResponse.result);
                    e.onComplete();
                } else {
                    // The message joins its parts without a separator after "message". For
                    // example, code 50000 with message "x" gives "resultCode:50000\nmessagex".
                    e.onError(new RuntimeException("resultCode:" + baseResponse.code + "\n" + "message" + baseResponse.message));
                }
            }
        });
    }
}
