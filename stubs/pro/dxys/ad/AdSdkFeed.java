// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the feed loader. load() hands back, at once, as many
// holders as asked; a holder shown into a container adds a plain View, reports the render, and reports the show when the
// View is attached to a window and the click when it is clicked.
package pro.dxys.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

import pro.dxys.ad.listener.OnAdSdkFeedListener;
import pro.dxys.ad.listener.OnLoadAdSdkExpressListener;

public class AdSdkFeed {
    private final Activity activity;
    private final int count;
    private final OnLoadAdSdkExpressListener listener;

    public AdSdkFeed(Activity activity, int count, int widthPx, OnLoadAdSdkExpressListener listener) {
        this.activity = activity;
        this.count = count;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<AdSdkFeedHolder> holders = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    holders.add(new AdSdkFeedHolder(activity));
                }
                listener.onLoaded(holders);
            }
        });
    }

    public static class AdSdkFeedHolder {
        private final Activity activity;

        AdSdkFeedHolder(Activity activity) {
            this.activity = activity;
        }

        public void showIn(ViewGroup container, final OnAdSdkFeedListener listener) {
            container.addView(AdStandIn.adView(activity, "Feed ad", StandIn.COLOR, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onAdClick();
                }
            }));
            listener.onRender();
        }
    }
}
