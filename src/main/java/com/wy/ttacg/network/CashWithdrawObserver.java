package com.wy.ttacg.network;

import com.android.base.helper.Logger;

/**
 * Observer of a request whose answer nobody waits for (a wrong answer's report, an automatic
 * withdraw): the result is only logged, errors take the common handling of BaseObserver.
 */
public class CashWithdrawObserver extends BaseObserver<Object> {

    public CashWithdrawObserver() {
        super(null);
    }

    @Override
    public void onSuccess(Object result) {
        Logger.log("##== report result", result);
    }
}
