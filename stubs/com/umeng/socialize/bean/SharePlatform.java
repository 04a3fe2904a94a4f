// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SharePlatform {
    QQ, QZONE, TENCENT, SINA
}
