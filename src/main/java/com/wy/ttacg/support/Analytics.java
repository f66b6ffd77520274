package com.wy.ttacg.support;

import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ad_sdk.hit.SdkHit;

/**
 * App analytics: page views and clicks go out through the ad library's hit reporter under the
 * AppPageView / AppClick events; the foreground time of a visit under AppStatus.
 */
public class Analytics {

    public static void trackPageView(String page) {
        SdkHit.appPageView(page);
    }

    /**
     * The source tells where the page was opened from.
     */
    public static void trackPageViewWithUri(String page, String source) {
        HitProperty.hit("AppPageView")
                .put(SdkHit.Key.elementPage, page)
                .put(SdkHit.Key.source, source)
                .send();
    }

    public static void trackClick(String page, String name) {
        SdkHit.appClick(page, name);
    }

    public static void trackClickWithUri(String page, String name, String source) {
        SdkHit.appClickWithSource(page, name, source);
    }

    /**
     * One visit in the foreground, from the first started activity to the last stopped one.
     * Times are epoch milliseconds, duration is in milliseconds.
     */
    public static void trackAppUse(long start, long end, long duration) {
        HitProperty.hit("AppStatus")
                .put(SdkHit.Key.elementPage, "app_use")
                .put("start_time", start)
                .put("end_time", end)
                .put("duration", duration)
                .send();
    }
}
