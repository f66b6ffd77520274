/*
 * Holds a rateCount total and a list of VmCreditInfo records.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmRateInfo extends BaseVm {

    public long rateCount;
    public List<VmCreditInfo> rateList;
}
