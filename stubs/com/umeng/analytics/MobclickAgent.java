// Stand-in for the Umeng analytics SDK, written from this app's calls: an analytics service can't be reached here.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计: 只在本机日志里记下页面停留时长, 不上报
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static synchronized void onPageStart(String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Log.d(TAG, pageName + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }
}
