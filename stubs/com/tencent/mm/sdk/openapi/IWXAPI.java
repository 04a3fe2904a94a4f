// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口: 只留下最后一个请求, 不向任何地方发送
 */
public class IWXAPI {
    private BaseReq lastReq;

    IWXAPI() {
    }

    public synchronized boolean sendReq(BaseReq req) {
        lastReq = req;
        return req != null;
    }

    public synchronized BaseReq getLastReq() {
        return lastReq;
    }
}
