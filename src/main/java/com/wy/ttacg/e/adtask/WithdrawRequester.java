/*
 * Starts a cash withdrawal by reporting a video view through AdApi and handing the response to a
 * new CashWithdrawObserver.
 */
package com.wy.ttacg.e.adtask;

import com.wy.ttacg.api.AdApi;
import com.wy.ttacg.network.CashWithdrawObserver;

/**
 * 提现发起类
 */
public class WithdrawRequester {


    /**
     * 默认提现
     */
    public static void requestDefaultWithdraw() {
        requestWithdraw(false, true, false, 0);
    }


    /**
     * 自动提现
     */
    public static void requestAutoWithdraw() {
        requestWithdraw(true, true, false, 0);
    }

    /**
     * The four arguments go to reportVideoView unchanged. The default request passes adWithdraw
     * false and the auto request passes true; both set isDefaultMoney and pass id 0.
     */
    public static void requestWithdraw(boolean adWithdraw, boolean isDefaultMoney, boolean isRedPacket, int id) {
        AdApi.getInstance().reportVideoView(adWithdraw, isDefaultMoney, isRedPacket, id)
                .subscribe(new CashWithdrawObserver());
    }

}
