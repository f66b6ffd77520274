// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the base of a custom network's init adapter.
// The stand-in mediation loads its ads itself and never drives a custom adapter (that is set up in the mediation console), so
// the call*() reports of an adapter reach no one.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> localExtra);

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
    }
}
