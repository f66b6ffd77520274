/*
 * Lets the mediation layer initialize this custom network: initializeADN reports success at once
 * without any setup, and both version getters return fixed strings instead of reading them from an
 * SDK.
 */
package com.wy.ad_sdk.bidding;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import java.util.Map;

public class SigmobAdapterConfig extends GMCustomAdapterConfiguration {
    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "4.441.1311";
    }
}
