// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v1 callback for the mediation config.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
