/*
 * Turns an ApiException code into user feedback: codes 1000 to 1003 and 401 return true, and 401
 * posts "OTHER_DEVICE_LOGIN" instead of showing a toast; any other code shows its display message
 * and returns false.
 */
package com.wy.ttacg.network;

import com.android.base.helper.ToastUtil;
import com.android.base.net.exception.ApiException;
import com.wy.ttacg.support.EventBusHelper;

public class ErrorHandler {
    public static boolean handleError(ApiException e) {
        switch (e.getCode()) {
            case 1000:
                ToastUtil.show("");
                return true;
            case 1001:
            case 1003:
                ToastUtil.show("");
                return true;
            case 1002:
                ToastUtil.show("当前网络不可用，请检查网络连接");
                return true;
            case 401:
                EventBusHelper.post("OTHER_DEVICE_LOGIN");
                return true;
            default:
                ToastUtil.show(e.getDisplayMessage());
                return false;
        }
    }
}
