/*
 * Thin wrappers over android.util.Log. The overloads that take a Context ignore it and delegate to
 * the plain ones.
 */
package com.velvavel.epinzhen.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具
 */
public class L {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * 报告错误信息
     */
    public static void reportMessage(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void reportMessage(Context context, String tag, String msg) {
        reportMessage(tag, msg);
    }

    /**
     * 报告异常
     */
    public static void reportException(String tag, Throwable e) {
        // The exception's string becomes the message, and its stack trace is logged with it.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void reportException(Context context, String tag, Throwable e) {
        reportException(tag, e);
    }
}
