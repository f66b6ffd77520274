// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: a native ad's data (the code only names the type).
package com.sigmob.windad.natives;

public interface WindNativeAdData {
}
