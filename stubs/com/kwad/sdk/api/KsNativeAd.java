// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: a self-rendered ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface KsNativeAd {
    String getAdDescription();

    String getAdSource();

    String getAppName();

    List<KsImage> getImageList();

    View getVideoView(Context context, KsAdVideoPlayConfig config);
}
