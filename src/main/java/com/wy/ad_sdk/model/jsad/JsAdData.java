/*
 * Holds one ad as JsAdWebView parses it from the page's JSON with Gson. It has text, image and
 * download fields, and under eventTracking a URL list for each tracked event: exposure, click,
 * download start, download finish and install.
 */
package com.wy.ad_sdk.model.jsad;

import com.wy.ad_sdk.model.BaseEntity;

import java.util.List;

public class JsAdData extends BaseEntity {

    public String title;
    public String desc;
    public String icon;
    public String btnText;
    public String downloadLink;
    public String banner;
    public boolean isDownloadAdv;
    /**
     * Null when the JSON has no eventTracking object; report() checks this field, the event object
     * and its urls list before reading any of them.
     */
    public EventTracking eventTracking;
    public String advTitle;
    public String advDesc;
    public String advIcon;
    public String pkgName;
    public String appDownloadUrl;


    public class EventTracking extends BaseEntity {
        public Exposure exposure;
        public StartDownload startDownload;
        public FinishDownload finishDownload;
        public FinishInstall finishInstall;
        public Click click;
    }

    public class FinishInstall extends BaseEntity {
        /**
         * report() sends each entry through SdkLoaderAd.adTrack, after swapping in any placeholder
         * that event supports.
         */
        public List<String> urls;
    }

    public class FinishDownload extends BaseEntity {
        public List<String> urls;
    }

    public class StartDownload extends BaseEntity {
        public List<String> urls;
    }

    public class Exposure extends BaseEntity {
        public List<String> urls;
    }

    public class Click extends BaseEntity {
        public List<String> urls;
    }

}
