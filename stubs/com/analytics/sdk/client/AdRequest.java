// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: an ad request, which loads a feed, splash or reward
// ad at once with no network and calls back on the main thread.
// A feed ad's view reports the exposure when attached to a window and the click when clicked; render() reports success.
// A splash is put into the request's container; it reports the show and exposure when attached and the dismissal AdStandIn.VIEW_MS later.
// A reward video, shown, reports the show and exposure and after AdStandIn.VIDEO_MS the completed video, the reward and the dismissal.
package com.analytics.sdk.client;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.sdk.client.feedlist.AdSize;
import com.analytics.sdk.client.feedlist.AdView;
import com.analytics.sdk.client.feedlist.FeedListAdListener;
import com.analytics.sdk.client.splash.SplashAdListener2;
import com.analytics.sdk.client.video.RewardAdController;
import com.analytics.sdk.client.video.RewardVideoAdListener3;
import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /** The colour of the plain View of feed and splash ads. */
    private static final int COLOR = 0xFF7F3FBF;

    private final Activity activity;
    private int adRequestCount = 1;
    private ViewGroup adContainer;
    private boolean recycled;

    private AdRequest(Activity activity) {
        this.activity = activity;
    }

    public void loadFeedListAd(final FeedListAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<AdView> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adRequestCount); i++) {
                    ads.add(new FeedAdView(activity, listener));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public void loadSplashAd(final SplashAdListener2 listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (recycled || adContainer == null) {
                    return;
                }
                adContainer.addView(AdStandIn.adView(activity, "Splash ad", COLOR, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                        listener.onAdExposure();
                        AdStandIn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdDismissed();
                            }
                        }, AdStandIn.VIEW_MS);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }));
            }
        });
    }

    public void loadRewardVideoAd(final RewardVideoAdListener3 listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                RewardAdController controller = new RewardAdController() {
                    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd(true);

                    @Override
                    public void showAd(Activity activity) {
                        ad.show(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow();
                                listener.onAdExposure();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdVideoCompleted();
                                listener.onReward();
                                listener.onAdDismissed();
                            }
                        }, AdStandIn.VIDEO_MS);
                    }
                };
                listener.onAdLoaded(controller);
                listener.onVideoCached(controller);
            }
        });
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
    }

    private static class FeedAdView implements AdView {
        private final View view;
        private final FeedListAdListener listener;
        private boolean recycled;

        FeedAdView(Context context, final FeedListAdListener listener) {
            this.listener = listener;
            this.view = AdStandIn.adView(context, "Feed ad", COLOR, new Runnable() {
                @Override
                public void run() {
                    if (!recycled) {
                        listener.onADExposed(FeedAdView.this);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (!recycled) {
                        listener.onAdClicked(FeedAdView.this);
                    }
                }
            });
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void render() {
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (!recycled) {
                        listener.onAdRenderSuccess(FeedAdView.this);
                    }
                }
            });
        }

        @Override
        public boolean isRecycled() {
            return recycled;
        }

        @Override
        public void recycle() {
            recycled = true;
        }
    }

    public static class Builder {
        private final AdRequest request;

        public Builder(Activity activity) {
            request = new AdRequest(activity);
        }

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdRequestCount(int count) {
            request.adRequestCount = count;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            request.adContainer = container;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setOnlyLoadData(boolean onlyLoadData) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
