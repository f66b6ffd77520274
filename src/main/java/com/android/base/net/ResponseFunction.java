package com.android.base.net;

import com.android.base.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Unwraps a {@link BaseResponse}: on success its payload goes on, otherwise an {@link ApiException}
 * with the server's code and message. A success without payload is an error too (RxJava carries no
 * null).
 */
public class ResponseFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(BaseResponse<T> response) {
        if (response == null) {
            return Observable.error(new ApiException(ApiException.PARSE_ERROR, "empty response"));
        }
        if (!response.isSuccess() || response.result == null) {
            return Observable.error(new ApiException(response.code, response.message));
        }
        return Observable.just(response.result);
    }
}
