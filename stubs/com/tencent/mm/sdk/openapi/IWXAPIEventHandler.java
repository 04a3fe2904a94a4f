// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 接收微信回给应用的结果
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
