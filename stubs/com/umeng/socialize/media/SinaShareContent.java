// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.media;

/**
 * 分享到新浪微博的内容
 */
public class SinaShareContent extends BaseShareContent {
    public SinaShareContent(String shareContent) {
        super(shareContent);
    }
}
