// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: a loaded feed ad.
package com.analytics.sdk.client.feedlist;

import android.view.View;

public interface AdView {
    View getView();

    void render();

    boolean isRecycled();

    void recycle();
}
