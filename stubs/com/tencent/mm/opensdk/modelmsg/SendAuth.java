// Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): the sign-in request and its answer.
// The real SDK needs the WeChat app, which no machine here has, so the project uses this stand-in instead.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
