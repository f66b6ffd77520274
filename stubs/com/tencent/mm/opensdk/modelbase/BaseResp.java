// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase). The real SDK needs the WeChat app,
// which no machine here has, so the project uses this stand-in instead. errCode 0 is success, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
