// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: the ad loader behind KsLoadManager, and the ads
// it hands out. Every request is answered at once on the main thread, with as many ads as the scene asks for.
// A draw ad's view reports the show and the start of its video when attached to a window, and the end AdStandIn.VIDEO_MS later.
// A feed ad's view reports the show when attached. A splash view reports the start when attached and the end AdStandIn.VIEW_MS later.
// An interstitial, shown, reports the show and after AdStandIn.VIEW_MS the close and the dismissed page. A full-screen or reward
// video, shown, reports the start of the video and after AdStandIn.VIDEO_MS its end (and, for the reward video, the verified
// reward) and the dismissed page. A self-rendered ad has no images (the stand-in fetches none), and its video view is a
// plain View.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

class StandInLoadManager implements KsLoadManager {
    /** The colour of the plain View of draw, feed and splash ads. */
    private static final int COLOR = 0xFFBF5F3F;

    @Override
    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        AdStandIn.post(new Runnable() {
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
        AdStandIn.post(new Runnable() {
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
        AdStandIn.post(new Runnable() {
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
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new SplashScreenAd());
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        AdStandIn.post(new Runnable() {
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
        AdStandIn.post(new Runnable() {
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
        AdStandIn.post(new Runnable() {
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
            return AdStandIn.adView(context, "Video ad", COLOR, null, null);
        }
    }

    private static class DrawAd implements KsDrawAd {
        private AdInteractionListener listener;

        @Override
        public View getDrawView(Context context) {
            return AdStandIn.adView(context, "Draw video ad", COLOR, new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                    AdStandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoPlayEnd();
                        }
                    }, AdStandIn.VIDEO_MS);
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
            return AdStandIn.adView(context, "Feed ad", COLOR, new Runnable() {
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
            return AdStandIn.adView(context, "Splash ad", COLOR, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowStart();
                    AdStandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdShowEnd();
                        }
                    }, AdStandIn.VIEW_MS);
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
            AdStandIn.show(new Runnable() {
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
                        listener.onAdClosed();
                        listener.onPageDismiss();
                    }
                }
            }, AdStandIn.VIEW_MS);
        }
    }

    private static class FullScreenVideoAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd(true);

        @Override
        public boolean isAdEnable() {
            return ad.isReady();
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            ad.show(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    }
                }
            }, AdStandIn.VIDEO_MS);
        }
    }

    private static class RewardVideoAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd(true);

        @Override
        public boolean isAdEnable() {
            return ad.isReady();
        }

        @Override
        public int getECPM() {
            return AdStandIn.ECPM;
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
            ad.show(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
                        listener.onPageDismiss();
                    }
                }
            }, AdStandIn.VIDEO_MS);
        }
    }
}
