// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the feed load listener.
package pro.dxys.ad.listener;

import java.util.List;

import pro.dxys.ad.AdSdkFeed;

public interface OnLoadAdSdkExpressListener {
    void onError(String msg);

    void onLoaded(List<AdSdkFeed.AdSdkFeedHolder> list);
}
