// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the container a self-rendered feed ad is bound
// into: a FrameLayout (the two-argument constructor is the one layout inflation uses).
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
