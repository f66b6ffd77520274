/*
 * Holds a status flag, an integer amount and a redBag flag.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmReward extends BaseVm {

    public boolean status;
    public int amount;
    public boolean redBag;
}
