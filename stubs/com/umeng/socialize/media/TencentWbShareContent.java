// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.media;

/**
 * 分享到腾讯微博的内容
 */
public class TencentWbShareContent extends BaseShareContent {
    public TencentWbShareContent(String shareContent) {
        super(shareContent);
    }
}
