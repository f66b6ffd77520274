/*
 * Public fields only, pairing a nested VmCashInfo.CashLimitInfo with counters.
 */
package com.wy.ttacg.remote.model;

public class CashLimitState {

    public boolean todayLimit;
    public long guessNum;
    public VmCashInfo.CashLimitInfo cashLimitInfo;

    public long goldAmount;
}
