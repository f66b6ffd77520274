// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: the ad loader behind KsLoadManager, and the ads
// it hands out. Every request is answered at once on the main thread, with as many ads as the scene asks for.
// A draw ad's view reports the show and the start of its video when attached to a window, and the end StandIn.VIDEO_MS later.
// A feed ad's view reports the show when attached. A splash view reports the start when attached and the end StandIn.VIEW_MS later.
// An interstitial, shown, reports the show and after StandIn.VIEW_MS the close and the dismissed page. A full-screen or reward
// video, shown, reports the start of the video and after StandIn.VIDEO_MS its end (and, for the reward video, the verified
// reward) and the dismissed page. A self-rendered ad has no images (the stand-in fetches none), and its video view is a
// plain View.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;

class StandInLoadManager implements KsLoadManager {

    @Override
    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new DrawAd());
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    @Override
    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new FeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new InterstitialAd());
                }
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            }
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new SplashScreenAd());
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new FullScreenVideoAd());
                }
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new RewardVideoAd());
                }
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    @Override
    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new NativeAd());
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    private static class NativeAd implements KsNativeAd {

        @Override
        public String getAdDescription() {
            return "An ad of the Kuaishou stand-in";
        }

        @Override
        public String getAdSource() {
            return "Kuaishou";
        }

        @Override
        public String getAppName() {
            return "Stand-in ad";
        }

        @Override
        public List<KsImage> getImageList() {
            return new ArrayList<>();
        }

        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return StandIn.adView(context, "Video ad", null, null);
        }
    }

    private static class DrawAd implements KsDrawAd {
        private AdInteractionListener listener;

        @Override
        public View getDrawView(Context context) {
            return StandIn.adView(context, "Draw video ad", new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                    StandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoPlayEnd();
                        }
                    }, StandIn.VIDEO_MS);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static class FeedAd implements KsFeedAd {
        private AdInteractionListener listener;

        @Override
        public View getFeedView(Context context) {
            return StandIn.adView(context, "Feed ad", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static class SplashScreenAd implements KsSplashScreenAd {

        @Override
        public View getView(Context context, final SplashScreenAdInteractionListener listener) {
            return StandIn.adView(context, "Splash ad", new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowStart();
                    StandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdShowEnd();
                        }
                    }, StandIn.VIEW_MS);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onAdClicked();
                }
            });
        }
    }

    private static class InterstitialAd implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
            StandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                        listener.onPageDismiss();
                    }
                }
            }, StandIn.VIEW_MS);
        }
    }

    private static class FullScreenVideoAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean enabled = true;

        @Override
        public boolean isAdEnable() {
            return enabled;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (!enabled) {
                return;
            }
            enabled = false;
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                    }
                }
            });
            StandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    }
                }
            }, StandIn.VIDEO_MS);
        }
    }

    private static class RewardVideoAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean enabled = true;

        @Override
        public boolean isAdEnable() {
            return enabled;
        }

        @Override
        public int getECPM() {
            return StandIn.ECPM;
        }

        @Override
        public void setBidEcpm(int bidEcpm) {
        }

        @Override
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (!enabled) {
                return;
            }
            enabled = false;
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                    }
                }
            });
            StandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
                        listener.onPageDismiss();
                    }
                }
            }, StandIn.VIDEO_MS);
        }
    }
}
