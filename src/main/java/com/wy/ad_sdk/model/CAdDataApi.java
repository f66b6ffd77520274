/*
 * Wraps an ad entity served by the app's own API platform as a CAdBase, mapping its fields to
 * title, description, images, material type and interaction type. registerClickView puts one
 * shared touch listener and one shared click listener on each click view, then records the
 * impression on the ad group. The touch listener stores the last down and up positions, both
 * view-relative and raw, and their times in fields. The click listener reports the click and
 * passes these values to an ApiAdHelper, which is built on the first click and performs the click
 * action. destroy unregisters that helper's receiver if the helper exists.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.api.ApiAdHelper;
import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.List;

/**
 * describe：应用api平台广告
 */
public class CAdDataApi extends CAdBase<AdEntity.AdExt> {

    /**
     * Stays null until the first click creates it and is reused after that; destroy checks for
     * null before unregistering.
     */
    private ApiAdHelper apiAdHelper;

    /**
     * Holds the last ACTION_DOWN position relative to the touched view. The same object goes to
     * the helper and is returned by getPoint, so its values change in place with each touch.
     */
    private Point pointDown = new Point();
    private Point pointUp = new Point();
    /**
     * Screen-relative (raw) versions of the down and up positions, passed to the helper after the
     * view-relative ones.
     */
    private Point rawPointDown = new Point();
    private Point rawPointUp = new Point();
    /**
     * Wall-clock milliseconds of the last down and up events, copied into clickTimes before each
     * click.
     */
    private long downTime;
    private long upTime;
    /**
     * Two slots: down time at index 0 and up time at index 1.
     */
    private final long[] clickTimes = new long[2];

    private boolean autoClick;

    public CAdDataApi(AdEntity.AdExt bean, BaseAdRequestConfig config) {
        super(bean);
        this.config = config;
        autoClick = true;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != apiAdHelper) {
            apiAdHelper.unregisterReceiver();
        }
    }

    @Override
    public String getTitle() {
        // Falls back to the content text when the title is empty, so getTitle and getDesc can
        // return the same string.
        return StringUtils.isNotEmpty(this.adEntity.title) ? adEntity.title : adEntity.content;
    }

    @Override
    public String getDesc() {
        return this.adEntity.content;
    }

    @Override
    public String getImageUrl() {
        // Returns the first image URL, or an empty string instead of null when there are no
        // images.
        return CollectionUtils.isNotEmpty(adEntity.imgs) ? adEntity.imgs.get(0) : "";
    }

    @Override
    public List<String> getImageUrls() {
        return this.adEntity.imgs;
    }

    @Override
    public int getMaterialType() {
        // Only styles 101, 201 and 301 pass through; any other style value falls back to 101.
        if (101 == adEntity.style) {//文字
            return 101;
        } else if (201 == adEntity.style) {//图片
            return 201;
        } else if (301 == adEntity.style) {//三图
            return 301;
        }
        return 101;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getSource() {
        return this.adEntity.adSource;
    }

    @Override
    public int getAdType() {
        return 1009;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        // Checks in a fixed order: a deep-link URL beats a download URL, which beats a
        // landing-page URL. For example, an ad with both dplurl and downloadUrl is DEEP_LINK, so
        // isDownloadApp is false for it.
        if (StringUtils.isNotEmpty(this.adEntity.dplurl)) {
            return CAdData.InteractionType.DEEP_LINK;
        } else if (StringUtils.isNotEmpty(this.adEntity.downloadUrl)) {
            return CAdData.InteractionType.DOWNLOAD;
        } else if (StringUtils.isNotEmpty(this.adEntity.lpUrl)) {
            return CAdData.InteractionType.HTML;
        } else {
            return CAdData.InteractionType.UNKNOWN;
        }
    }

    public Point[] getPoint() {
        // Returns only the view-relative down and up points, not the raw ones. The array is new,
        // but the Point objects are the live fields.
        return new Point[]{pointDown, pointUp};
    }

    @Override
    public void handleClick(Activity activity, View view, Point[] points) {
        super.handleClick(activity, view, points);
    }

    @Override
    public boolean isDownloadApp() {
        return getInteractionType() == CAdData.InteractionType.DOWNLOAD;
    }

    @Override
    public void recordImpression(View view) {
        super.recordImpression(view);
        // Sends the entity's exposure tracking URLs through the loader singleton, then notifies
        // the listener and reports the exposure hit.
        SdkLoaderAd.getInstance().adApiExposureTracks(adEntity.pvUrls, view);

        if (eventListener != null) {
            eventListener.onAdShow();
        }

        hit("exposure", isDownloadApp(), getAdType());
    }

    @Override
    public void registerClickView(final Activity activity, final ViewGroup adViewGroup, List<View> clickView,
                                  List<View> creativeViewList) {

        // Records coordinates without consuming the event. Returning false lets the view still
        // handle the touch itself, so the click listener fires afterwards with fresh values.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pointDown.x = (int) event.getX();
                    pointDown.y = (int) event.getY();
                    rawPointDown.x = (int) event.getRawX();
                    rawPointDown.y = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    pointUp.x = (int) event.getX();
                    pointUp.y = (int) event.getY();
                    rawPointUp.x = (int) event.getRawX();
                    rawPointUp.y = (int) event.getRawY();
                    upTime = System.currentTimeMillis();
                }
                return false;
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hit and the listener callback run on every click, before the helper acts.
                hit("click", isDownloadApp(), getAdType());

                if (eventListener != null) {
                    eventListener.onAdClick(v);
                }
                // The helper is built once, on the first click. Its Point array holds the same
                // objects the touch listener mutates, so later clicks see new coordinates. The
                // long array is the same shared array, refreshed with downTime and upTime before
                // every click.
                clickTimes[0] = downTime;
                clickTimes[1] = upTime;
                if (null == apiAdHelper) {
                    apiAdHelper = new ApiAdHelper(adEntity, new Point[]{pointDown, pointUp,
                            rawPointDown, rawPointUp}, clickTimes, adViewGroup, config);
                    apiAdHelper.setEventListener(eventListener);
                    apiAdHelper.setDownLoadListener(downLoadListener);
                }

                apiAdHelper.doClick(activity, adViewGroup);
            }
        };

        // The same two listener instances are attached to every click view, so all of them write
        // to the same coordinate and time fields.
        for (View view : clickView) {
            view.setOnTouchListener(touchListener);
            view.setOnClickListener(clickListener);
        }

        // The impression is recorded right away on the ad group, once for each registerClickView
        // call.
        recordImpression(adViewGroup);
    }

    @Override
    public void setAdEventListener(AdInteractionListener listener) {
        super.setAdEventListener(listener);
    }
}
