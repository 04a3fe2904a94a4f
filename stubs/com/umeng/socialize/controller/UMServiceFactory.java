// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService a(String descriptor) {
        return new UMSocialService();
    }
}
