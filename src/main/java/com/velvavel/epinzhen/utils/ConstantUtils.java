/*
 * Shared keys for reading the code, data and message from API replies, plus the fixed OS value
 * sent with requests.
 */
package com.velvavel.epinzhen.utils;

/**
 * 常量
 */
public class ConstantUtils {
    /**
     * 接口返回结果中的状态码、数据、提示信息的键
     */
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MSG = "msg";
    /**
     * 请求公共参数：系统
     */
    public static final String OS = "android";
}
