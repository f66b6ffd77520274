/*
 * Describes one ad slot: an int type, an int channel named by the CHANNEL_ constants, and a
 * posName named by the PN_ string constants, plus a posId.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmAdInfo extends BaseVm {

    public static final String PN_DOUBLE = "double";
    public static final String PN_FIXED = "fixed";

    public int type;

    /**
     * 广告渠道
     */
    public static final int CHANNEL_TT = 1;
    public static final int CHANNEL_GDT = 2;
    public static final int CHANNEL_BAIDU = 3;
    public static final int CHANNEL_API = 4;
    /**
     * Compare against CHANNEL_TT through CHANNEL_API, which are 1 to 4; an unset int field stays 0
     * and so matches none of them.
     */
    public int channel;

    /**
     * 广告位名称
     */
    public static final String PN_SPLASH = "splash";
    public static final String PN_VIDEO_TASK = "videoTask";
    public static final String PN_VIDEO_LUCKY = "scratchCard";
    public static final String PN_VIDEO_LUCKY2 = "scratchCard2";
    public static final String PN_DEFAULT_IMAGE = "defaultImage";
    public static final String PN_DEFAULT_VIDEO = "defaultVideo";
    public static final String PN_DEFAULT_SPLASH = "defaultSplash";
    public static final String PN_DEFAULT_SPLASH2 = "defaultSplash2";
    public static final String PN_EXCHANGE = "exchange";
    public static final String PN_POPUP = "popup";
    /**
     * Compare with the PN_ constants using equals, since these are Strings; it stays null when the
     * data leaves it unset.
     */
    public String posName;
    public String posId;
}
