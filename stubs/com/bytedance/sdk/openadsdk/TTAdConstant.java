// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
