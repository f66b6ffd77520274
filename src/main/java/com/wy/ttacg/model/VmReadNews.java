/*
 * Reading and video reward progress model. hasShowTip is static, so it is shared across the whole
 * process and kept out of JSON.
 */
package com.wy.ttacg.model;

public class VmReadNews extends BaseVm {
    public transient static boolean hasShowTip = false;

    public boolean availExhausted;
    public int readTime;

    public int amount;

    public int videoTime;
    public int smallVideoTime;



    public int totalTimes;
    public int totalTimesLeft;
    public int totalTimesGot;

    public long timeCountDown;

}
