package com.android.base.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns any request failure into an {@link ApiException}: the server's own ApiException as it is,
 * HTTP 401 (signed in elsewhere) as code 401, other HTTP errors as {@link ApiException#HTTP_ERROR},
 * unreadable answers as {@link ApiException#PARSE_ERROR}, no connection as
 * {@link ApiException#NETWORK_ERROR}, the rest as {@link ApiException#UNKNOWN}.
 */
public final class ExceptionConverter {

    private ExceptionConverter() {
    }

    public static ApiException convert(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return new ApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "HTTP 401", e);
            }
            return new ApiException(ApiException.HTTP_ERROR, "HTTP " + httpCode, e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(ApiException.PARSE_ERROR, String.valueOf(e.getMessage()), e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException || e instanceof IOException) {
            return new ApiException(ApiException.NETWORK_ERROR, String.valueOf(e.getMessage()), e);
        }
        return new ApiException(ApiException.UNKNOWN, String.valueOf(e.getMessage()), e);
    }
}
