// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the init config handed to a custom adapter.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
}
