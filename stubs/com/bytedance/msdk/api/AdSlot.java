// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v1 ad request (used by the v1 splash).
// The stand-in splash has no use for the requested size, so the builder drops it.
package com.bytedance.msdk.api;

public class AdSlot {

    public static class Builder {

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
