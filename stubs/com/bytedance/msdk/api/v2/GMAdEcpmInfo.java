// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the price info of a shown ad (getShowEcpm()).
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.StandIn;

public class GMAdEcpmInfo {

    public String getAdNetworkPlatformName() {
        return StandIn.PLATFORM_NAME;
    }

    /** 1: the ad was served by the waterfall, not by a bidding network (2). */
    public int getReqBiddingType() {
        return 1;
    }
}
