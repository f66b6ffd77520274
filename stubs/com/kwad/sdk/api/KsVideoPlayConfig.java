// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: the play options of a full-screen ad.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
