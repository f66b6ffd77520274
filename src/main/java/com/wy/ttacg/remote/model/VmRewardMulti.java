/*
 * Pairs an integer amount with an integer multi value, with no logic.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmRewardMulti extends BaseVm {

    public int amount;
    public int multi;
}
