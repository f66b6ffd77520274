/*
 * Models the JSON envelope the server wraps around every reply: an integer code, a message, and a
 * generic payload that Gson fills from whichever of the result, info or data keys appears.
 * isSuccess decides whether the payload may be used.
 */
package com.wy.ad_sdk.loader.convert;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<VM> {
    protected static final int SUCCESSFUL = 0;

    public static final int FAILD_COIN_IS_INADEQUATE = 50000;
    public static final int SUCCESSFUL_TIMES_TAMP = 60003;
    public static final int SUCCESSFUL_WX_MOBILE_NOT_BIND = 20018;
    public static final int SUCCESSFUL_ANONYMOUS_ONE = 1000;
    public static final int SUCCESSFUL_ANONYMOUS_TWO = 1001;
    protected static final int HTTP_SUCCESS = 200;

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName(value = "result", alternate = {"info", "data"})
    public VM result;

    public boolean isSuccess() {
        // Six codes count as success: 0, 200, 60003, 20018, 1000 and 1001. Any other code,
        // including FAILD_COIN_IS_INADEQUATE (50000), is a failure.
        return code == SUCCESSFUL ||
                SUCCESSFUL_TIMES_TAMP == code ||
                SUCCESSFUL_WX_MOBILE_NOT_BIND == code ||
                SUCCESSFUL_ANONYMOUS_ONE == code ||
                SUCCESSFUL_ANONYMOUS_TWO == code ||
                HTTP_SUCCESS == code;
    }
}
