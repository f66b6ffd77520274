/*
 * Stores the cash option and limit state, unchanged, for subclasses to pass into their withdraw
 * rule chains.
 */
package com.wy.ttacg.cashcalc;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

public abstract class CashCalcBase {

    protected VmCashInfo.Cash cash;
    protected CashLimitState limitState;

    public CashCalcBase(VmCashInfo.Cash aCash, CashLimitState aLimitState) {
        cash = aCash;
        limitState = aLimitState;
    }
}
