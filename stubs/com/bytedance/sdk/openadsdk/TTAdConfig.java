// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the SDK's init config (the stand-in needs none of it).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
