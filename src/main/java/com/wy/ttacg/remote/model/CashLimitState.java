package com.wy.ttacg.remote.model;

public class CashLimitState {

    public boolean enabled;
    public long expireTime;
    public VmCashInfo.CashLimitInfo cashLimitInfo;

    public long goldAmount;
}
