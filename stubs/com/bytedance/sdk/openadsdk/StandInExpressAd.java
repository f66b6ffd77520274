// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the express ad behind TTNativeExpressAd.
// render() reports success with the requested size. Its view reports the show (and, with a video listener, the start of the
// video and after AdStandIn.VIDEO_MS its end) when attached to a window, and the click when clicked. Shown as an interstitial,
// it reports the show and after AdStandIn.VIEW_MS the dismissal. With a dislike callback set, a long press on its view picks the
// dislike dialog's first reason.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wy.standin.AdStandIn;

class StandInExpressAd implements TTNativeExpressAd {
    private final float width;
    private final float height;
    private final View view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    StandInExpressAd(Context context, String word, float width, float height) {
        this.width = width;
        this.height = height;
        this.view = AdStandIn.adView(context, word, StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                shown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(view, getInteractionType());
                }
            }
        });
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
        if (videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
            AdStandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }
            }, AdStandIn.VIDEO_MS);
        }
    }

    @Override
    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        videoListener = null;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public int getImageMode() {
        return StandIn.IMAGE_MODE;
    }

    @Override
    public int getInteractionType() {
        return StandIn.INTERACTION_TYPE;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setDislikeCallback(Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        // the dislike dialog, reduced to its first reason: a long press on the ad picks it
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onShow();
                callback.onSelected(0, "不感兴趣", false);
                return true;
            }
        });
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        }, AdStandIn.VIEW_MS);
    }
}
