/*
 * Shares text, a title, a link and an optional image to one of four social platforms chosen by a
 * numeric code, through a share service held per instance. getInstance builds a new helper on each
 * call. share maps the code, fills in the content and sends it.
 */
package com.velvavel.epinzhen.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 友盟分享: 1 QQ 好友, 2 QQ 空间, 3 腾讯微博, 4 新浪微博
 */
public class ShareUtils {
    private static final int PLATFORM_QQ = 1;
    private static final int PLATFORM_QZONE = 2;
    private static final int PLATFORM_TENCENT = 3;
    private static final int PLATFORM_SINA = 4;

    private final Activity activity;
    // 与 InviteActivity 用同一个描述符, 授权回调才能在它的 onActivityResult 里找到
    private final UMSocialService umSocialService = UMServiceFactory.a("com.umeng.share");

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtils getInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    /**
     * @param image 图片资源 id, 0 为不带图片
     */
    public void share(int platform, BaseShareContent content, String text, String title, String url, int image) {
        SharePlatform target;
        // An unknown code, such as 0 or 5, returns at once and leaves the content untouched.
        switch (platform) {
            case PLATFORM_QQ:
                target = SharePlatform.QQ;
                break;
            case PLATFORM_QZONE:
                target = SharePlatform.QZONE;
                break;
            case PLATFORM_TENCENT:
                target = SharePlatform.TENCENT;
                break;
            case PLATFORM_SINA:
                target = SharePlatform.SINA;
                break;
            default:
                return;
        }
        content.setShareContent(text);
        content.setTitle(title);
        content.setTargetUrl(url);
        // With an image of 0, the content keeps whatever image it already had.
        if (image != 0) {
            content.setShareImage(image);
        }
        // The share runs against the activity that was given to getInstance.
        umSocialService.share(activity, target, content);
    }
}
