/*
 * One income record: total, prentice and disciple money, and createTime.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmIncomeItem extends BaseVm {

    public int total;
    public int prenticeMoney;
    public int discipleMoney;
    public long createTime;
}
