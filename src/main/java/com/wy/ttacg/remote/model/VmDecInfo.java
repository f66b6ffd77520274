/*
 * Holds a decCount total and a list of VmCreditInfo records.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmDecInfo extends BaseVm {
    public long decCount;
    public List<VmCreditInfo> decList;

}
