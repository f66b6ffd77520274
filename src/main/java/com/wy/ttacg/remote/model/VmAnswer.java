package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmAnswer extends BaseVm {

    /**
     * correct : 正确数
     * tips : 是否提示
     * amount : 当前奖励
     * hasChance : 剩余机会
     * nextSub : 下次提示需完成关卡
     * isValid : 是否剩余机会可玩
     */

    public int total;
    /**
     * total has no entry in the notes above. The booleans default to false when they are not set.
     */
    public int correct;
    public boolean tips;
    public int amount;
    public boolean hasChance;
    public int nextSub;
    public boolean isValid;
}
