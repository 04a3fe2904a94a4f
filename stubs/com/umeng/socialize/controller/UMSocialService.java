// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.SsoHandlers;

import java.util.EnumMap;
import java.util.Map;

/**
 * 分享服务: 只记下每个平台最后一次分享的内容, 不向任何地方发送
 */
public class UMSocialService {
    private static final Map<SharePlatform, BaseShareContent> lastShared = new EnumMap<SharePlatform, BaseShareContent>(SharePlatform.class);

    UMSocialService() {
    }

    public SsoHandlers c() {
        return new SsoHandlers();
    }

    public void share(Context context, SharePlatform platform, BaseShareContent content) {
        lastShared.put(platform, content);
    }

    /**
     * 该平台还没有分享过时返回 null
     */
    public static BaseShareContent getLastShared(SharePlatform platform) {
        return lastShared.get(platform);
    }
}
