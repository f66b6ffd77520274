/*
 * Common base for news feed items: subclasses supply id, source, title, links, images and display
 * modes, while defaults cover duration, view count, type name and topic checks. The click flag and
 * last comment time are transient, so both Java serialization and the Gson JSON that toString
 * prints leave them out. getPubTime turns a millisecond stamp into a relative label for
 * subclasses' pubTime.
 */
package com.wy.ttacg.model;

import com.android.base.helper.GsonHelper;
import com.android.base.proguard.Keep;

import java.io.Serializable;
import java.util.List;

public abstract class BaseNews implements Serializable, Keep {
    public abstract String id();

    public abstract int source();

    public String typeName() {
        return null;
    }

    public boolean isPureNews() {
        return false;
    }

    public abstract String title();

    public abstract String desc();

    public abstract String url();

    public abstract String pubTime();

    public abstract String author();

    public abstract List<String> imgUrls();

    public abstract int showType();

    public abstract int playMode();

    public int duration() {
        return 0;
    }

    public abstract int getCommentNum();

    public int viewTimes() {
        return 0;
    }

    public boolean isTopicPk() {
        return false;
    }

    protected transient boolean isExposure;
    protected transient boolean hasClick;

    public void exposure(String source) {

    }

    public void click(String source, String tagName) {
        hasClick = true;

    }

    /**
     * Both click overloads only set hasClick, which hasClick() reads back.
     */
    public void click(String source, String tagName, int position, boolean isFavorite, int from) {
        hasClick = true;

    }

    public void onViewHide(String source, String tagName, int position, boolean isFavorite, int from) {

    }



    public abstract int contentType();

    public boolean hasClick() {
        return hasClick;
    }

    public int networkShowType() {
        return 0;
    }

    public static final String ZERO = "0";

    private transient long lastCommentTime;

    public long lastCommentTime() {
        return lastCommentTime;
    }

    public void setLastCommentTime(long lastCommentTime){
        this.lastCommentTime = lastCommentTime;
    }

    private String getRequestId(){
        if (this instanceof VmNews.NewsKH){
            return ((VmNews.NewsKH)this).requestId;
        }

        return "";
    }

    @Override
    public String toString() {
        return GsonHelper.get().toJson(this);
    }

    /**
     * Worked through: a stamp 90 minutes old gives betweenSec 5400, d 0, h 1 and the label 1小时前. A
     * stamp 30 seconds old gives h 0 and m 0, shown as 1分钟前. A stamp 50 hours old gives d 2 and
     * 2天前.
     */
    protected String getPubTime(long stampMillis) {
        float betweenSec = (System.currentTimeMillis() - stampMillis) / 1000;

        float day = betweenSec / (float) (24 * 3600);
        int d = (int) day;
        // A future stamp shows as newest; one whole day or more shows the days.
        if (betweenSec < 0) {
            return "最新";
        }
        if (d > 0) {
            return d + "天前";
        }
        // remaining seconds after whole days
        float remainSec = betweenSec - d * 3600 * 24;
        // This line is reached only when d is 0, so remainSec equals betweenSec and is below
        // 86400, which keeps h between 0 and 23.
        int h = (int) remainSec / 3600;
        // Under one day, whole hours are shown once there is at least one.
        if (h >= 1) {
            return h + "小时前";
        } else {
            // Under one hour, minutes come from the part past whole hours, and zero minutes
            // shows as 1.
            int m = (int) ((remainSec - h * 3600) / 60.0f);
            return (m == 0 ? 1 : m) + "分钟前";
        }
    }
}
