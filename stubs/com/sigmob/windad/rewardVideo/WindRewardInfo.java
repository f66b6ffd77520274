// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the reward a reward video grants.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}
