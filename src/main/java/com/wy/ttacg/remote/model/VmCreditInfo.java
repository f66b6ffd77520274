/*
 * Data holder for one credit record: user, time, amount and description.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmCreditInfo extends BaseVm {

    public String userId;
    public long createTime;
    public long amount;
    public String description;
}
