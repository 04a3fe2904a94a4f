// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求
 */
public abstract class BaseReq {
    public String transaction;
}
