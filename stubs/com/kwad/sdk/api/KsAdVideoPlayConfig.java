// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: the play options of a feed video (the
// stand-in plays no video, so they are dropped).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
