// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: not a class of the SDK, but what its stand-in ads
// have of their own: the colour of their plain View. The behaviour they share with the other SDKs' stand-ins (loading at once,
// main-thread callbacks, a splash or dialog closing after AdStandIn.VIEW_MS, the View that reports itself shown and clicked)
// is com.wy.standin.AdStandIn.
package pro.dxys.ad;

final class StandIn {
    static final int COLOR = 0xFFBF3F7F;

    private StandIn() {
    }
}
