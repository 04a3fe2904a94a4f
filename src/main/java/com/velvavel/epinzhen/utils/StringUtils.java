/*
 * Static string helpers: login state is read from the user preference store, phone numbers and
 * alphanumeric text are checked with precompiled regular expressions, text is hashed to a
 * lower-case hex MD5, and a leading byte-order mark is stripped.
 */
package com.velvavel.epinzhen.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
     * example, "13912345678" matches, but "12912345678" and "1391234567" do not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ALPHANUMERIC = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * 已登录用户的id，未登录时为""
     */
    public static String getUserId(Context context) {
        return SharedPreferenceUtil.getStringValueByKey(context, "com.velvavel.epinzhen.user", "id");
    }

    public static boolean isLoggedIn(Context context) {
        // TextUtils.isEmpty is true for both null and "", so either value counts as logged out.
        return !TextUtils.isEmpty(getUserId(context));
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isPhoneNumber(String s) {
        // A null argument returns false instead of reaching the matcher.
        return s != null && PHONE_NUMBER.matcher(s).matches();
    }

    /**
     * 是否只由字母和数字组成
     */
    public static boolean isAlphanumeric(String s) {
        return s != null && ALPHANUMERIC.matcher(s).matches();
    }

    /**
     * md5，小写十六进制
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // s must not be null. Encoding as UTF-8 gives the same bytes for non-ASCII text on
            // every platform, so the hash is stable.
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns the signed byte into a value from 0 to 255, so byte -1 prints as
                // ff. %02x pads small values, so 10 prints as 0a and every byte adds exactly two
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 去掉开头的BOM
     */
    public static String removeBom(String s) {
        // The byte-order mark is the single char U+FEFF, so dropping one char removes it. A null
        // input comes back as null.
        if (s != null && s.startsWith("\uFEFF")) {
            return s.substring(1);
        }
        return s;
    }
}
