// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the size asked of an express ad (the stand-in's
// plain View takes its container's size, so the size is not kept).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
