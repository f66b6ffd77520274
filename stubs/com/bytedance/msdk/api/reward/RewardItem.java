// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the reward a reward ad verifies.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
