// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the AdMob native options of a slot, which the
// code only hands from GMAdOptionUtil to the native slot builder.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotAdmobNativeOption {
}
