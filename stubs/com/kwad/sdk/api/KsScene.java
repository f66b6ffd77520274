// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: an ad request. It keeps the ad count that the
// stand-in loader uses; the reward callback data means nothing to it and is dropped.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private int adNum = 1;

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
