/*
 * Holds splash-screen ad data: id, click target, image, countdown length and a skip-control flag.
 */
package com.wy.ttacg.remote.model.ad;

import com.wy.ttacg.model.BaseVm;

/**
 * 开屏广告
 */
public class VmAdSplash extends BaseVm {

    public String adId;
    public String clkUrl;
    public String imgUrl;

    /**
     * 倒计时
     */
    public long countdownTime;
    /**
     * 是否显示跳过
     */
    public boolean showJump;
}
