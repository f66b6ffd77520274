/*
 * Holds step counters and a userId, and VmWalkStep embeds one as stepMessage.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmStepMessage extends BaseVm {

    public int distance;
    public int calorie;
    public int stepCount;
    public int stepReward;
    public int stepTime;
    public String userId;
}
