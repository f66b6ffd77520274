// Stand-in for the TongDun device fingerprint library's TongdunManager (com.coohua.lib_tongdun), which is not served
// here. Only the member the project uses: the black box string, empty until someone sets it (Login falls back to
// "default" when it is still empty after its wait).
package com.coohua.lib_tongdun;

public class TongdunManager {
    public static String blackBox;

    private TongdunManager() {
    }
}
