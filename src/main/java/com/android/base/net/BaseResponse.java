package com.android.base.net;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the app server's replies: a code, a message and the payload, which comes under
 * "result", "data" or "info". Code 0 (or 200) is success.
 */
public class BaseResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName(value = "result", alternate = {"data", "info"})
    public T result;

    public boolean isSuccess() {
        return code == 0 || code == 200;
    }
}
