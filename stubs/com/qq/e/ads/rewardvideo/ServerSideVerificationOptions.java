// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the server-side verification data of a reward
// video (the stand-in verifies no server, so the data is dropped).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
