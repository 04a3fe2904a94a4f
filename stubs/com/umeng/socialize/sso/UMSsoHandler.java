// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * 授权页面返回结果的处理者
 */
public interface UMSsoHandler {
    void a(int requestCode, int resultCode, Intent data);
}
