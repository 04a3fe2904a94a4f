// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口: 只留下最后一个请求, 不向任何地方发送
 */
public class IWXAPI {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private String appId;
    private BaseReq lastReq;

    IWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 本机是否装有微信
     */
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized boolean sendReq(BaseReq req) {
        lastReq = req;
        return req != null;
    }

    public synchronized BaseReq getLastReq() {
        return lastReq;
    }
}
