// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the native ad loader. The code only makes one and
// never asks it to load, so it does nothing.
package com.sigmob.windad.natives;

public class WindNativeUnifiedAd {

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
    }
}
