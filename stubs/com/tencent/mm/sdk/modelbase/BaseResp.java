// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.modelbase;

/**
 * 微信回给应用的结果, errCode 为 0 表示成功
 */
public abstract class BaseResp {
    public int errCode;
}
