// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v2 callback for the mediation config.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
