// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the error a custom adapter reports.
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {
    private final int code;
    private final String message;

    public GMCustomAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "GMCustomAdError{code=" + code + ", message='" + message + "'}";
    }
}
