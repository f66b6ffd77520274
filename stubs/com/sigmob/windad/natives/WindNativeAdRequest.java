// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: a native ad request.
package com.sigmob.windad.natives;

import java.util.Map;

public class WindNativeAdRequest {

    public WindNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
    }
}
