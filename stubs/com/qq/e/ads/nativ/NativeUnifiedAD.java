// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the loader of self-rendered feed ads. loadData(count)
// hands back, at once, that many ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(final int count) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new StandInNativeUnifiedADData());
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
