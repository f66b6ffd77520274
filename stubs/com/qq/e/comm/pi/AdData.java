// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the data bound to an express ad view.
package com.qq.e.comm.pi;

public class AdData {
    private final int adPatternType;

    public AdData(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    /** 1: a picture with text; 2: a video. */
    public int getAdPatternType() {
        return adPatternType;
    }
}
