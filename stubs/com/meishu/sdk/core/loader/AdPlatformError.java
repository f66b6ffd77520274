// Stand-in for the Meishu (com.meishu.sdk) ad SDK, which no registry here serves: an error of the network that served an ad.
package com.meishu.sdk.core.loader;

public class AdPlatformError {
}
