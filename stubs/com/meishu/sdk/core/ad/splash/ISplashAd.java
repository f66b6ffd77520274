// Stand-in for the Meishu (com.meishu.sdk) ad SDK, which no registry here serves: a loaded splash ad.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.InteractionListener;

public interface ISplashAd {
    void setInteractionListener(InteractionListener listener);
}
