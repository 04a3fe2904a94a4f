// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.sso;

/**
 * 按 requestCode 查找授权处理者; 不接入任何平台的授权, 所以没有处理者
 */
public class SsoHandlers {
    public UMSsoHandler a(int requestCode) {
        return null;
    }
}
