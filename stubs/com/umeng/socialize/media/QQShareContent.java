// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.media;

/**
 * 分享到QQ 好友和 QQ 空间的内容
 */
public class QQShareContent extends BaseShareContent {
    public QQShareContent(String shareContent) {
        super(shareContent);
    }
}
