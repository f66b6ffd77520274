// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the self-rendered feed (and draw video) ad
// behind TTFeedAd and TTDrawFeedAd. It has no images (the stand-in fetches none); its ad view is a plain View. Registered
// for interaction, its container reports the show when attached to a window and its click and creative views report
// clicks; with a video listener, the ad view reports the start of the video when attached and its end AdStandIn.VIDEO_MS later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

class StandInFeedAd implements TTDrawFeedAd {
    private final View adView;
    private VideoAdListener videoListener;

    StandInFeedAd(Context context, String word) {
        adView = AdStandIn.adView(context, word, StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                if (videoListener == null) {
                    return;
                }
                videoListener.onVideoLoad(StandInFeedAd.this);
                videoListener.onVideoAdStartPlay(StandInFeedAd.this);
                AdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete(StandInFeedAd.this);
                        }
                    }
                }, AdStandIn.VIDEO_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public String getTitle() {
        return "Stand-in ad";
    }

    @Override
    public String getDescription() {
        return "An ad of the Pangle stand-in";
    }

    @Override
    public String getSource() {
        return "Pangle";
    }

    @Override
    public int getInteractionType() {
        return StandIn.INTERACTION_TYPE;
    }

    @Override
    public int getImageMode() {
        return StandIn.IMAGE_MODE;
    }

    @Override
    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, StandInFeedAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, StandInFeedAd.this);
                    }
                });
            }
        }
        if (container.isAttachedToWindow()) {
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(StandInFeedAd.this);
                }
            });
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(StandInFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }
}
