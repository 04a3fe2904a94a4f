// Stand-in for the Umeng share SDK, written from this app's calls: a share service can't be reached here.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 requestCode 登记的授权处理者
 */
public class SsoHandlers {
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    public synchronized void register(int requestCode, UMSsoHandler handler) {
        handlers.put(requestCode, handler);
    }

    /**
     * 该 requestCode 没有登记时返回 null
     */
    public synchronized UMSsoHandler a(int requestCode) {
        return handlers.get(requestCode);
    }
}
