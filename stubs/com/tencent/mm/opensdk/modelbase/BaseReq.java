// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase). The real SDK needs the WeChat app,
// which no machine here has, so the project uses this stand-in instead.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
