// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the event listener of a self-rendered feed ad.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
