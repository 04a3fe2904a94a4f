// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页消息体
 */
public class WXWebpageObject {
    public String webpageUrl;
}
