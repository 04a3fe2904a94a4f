// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.media;

/**
 * 一次分享的内容: 记下文字、标题和链接; 不向任何地方发送, 所以图片不必记下
 */
public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;

    public BaseShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(int shareImage) {
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
