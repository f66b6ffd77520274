// Stand-in for the Meishu (com.meishu.sdk) ad SDK, which no registry here serves: the click listener of a shown ad.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdClicked();
}
