// Stand-in for the Wannuosili (com.wannuosili.sdk) ad SDK, which no registry here serves: an ad request (the stand-in needs none of its options,
// so they are dropped).
package com.wannuosili.sdk;

public class WNAdSlot {

    public static class Builder {

        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot();
        }
    }
}
