/*
 * Parses the raw result text of an Alipay payment into its resultStatus, memo and result parts,
 * then pulls out_trade_no out of result. The constructor splits the text on ';', matches each
 * segment by its key prefix and cuts out the value with extractValue. That value is whatever lies
 * between key plus the opening delimiter and the last closing delimiter. An empty or null input
 * leaves every field null, and toString rebuilds the three main parts in key={value} form.
 */
package com.velvavel.epinzhen.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝支付结果
 */
public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;
    private String outTradeNo;
    /**
     * This pair bounds top-level key={value} segments, and the quoted pair below serves the
     * key="value" pairs inside result.
     */
    private String openDelimiter = "={";
    private String closeDelimiter = "}";
    private String quoteOpenDelimiter = "=\"";
    private String quoteCloseDelimiter = "\"";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        // 获取结果集,以分号分割
        String[] resultParamStr = rawResult.split(";");
        // 分割到三个参数
        for (String res : resultParamStr) {
            if (res.startsWith("resultStatus")) {
                resultStatus = extractValue(res, "resultStatus", openDelimiter, closeDelimiter);
            }
            if (res.startsWith("result")) {
                result = extractValue(res, "result", openDelimiter, closeDelimiter);
            }
            if (res.startsWith("memo")) {
                memo = extractValue(res, "memo", openDelimiter, closeDelimiter);
            }
        }
        // 获取result中的out_trade_no
        String[] resultArr = result.split("&");
        for (String res : resultArr) {
            if (res.startsWith("out_trade_no")) {
                outTradeNo = extractField(res, "out_trade_no");
                break;
            }
        }
    }

    /**
     * 提取形如 field="value" 的字段值
     */
    private String extractField(String res, String field) {
        return extractValue(res, field, quoteOpenDelimiter, quoteCloseDelimiter);
    }

    /**
     * 按给定的起止分隔符从字符串中提取字段值
     */
    private String extractValue(String target, String fieldName, String startDelimiter,
                                    String endDelimiter) {
        String value = null;
        // match result={} or resultStatus={}
        fieldName += startDelimiter;
        int start = target.indexOf(fieldName);
        start += fieldName.length();
        // match the value
        value = target.substring(start, target.lastIndexOf(endDelimiter));
        return value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("resultStatus=").append(openDelimiter).append(resultStatus)
                .append(closeDelimiter)
                .append(";memo=").append(openDelimiter).append(memo).append(closeDelimiter)
                .append(";result=").append(openDelimiter).append(result).append(closeDelimiter);
        return builder.toString();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getResult() {
        return result;
    }
}
