// Stand-in for the Alipay SDK, written from this app's calls: a payment service can't be reached here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付: 不连接支付服务, 回复未支付 (resultStatus 6001), result 部分原样带回订单信息。
 * 只有测试自己调用 setNextResultStatus 才能让下一次 pay 回复别的状态 (如 9000 支付成功)。
 */
public class PayTask {
    private static final String UNPAID_STATUS = "6001";
    private static final String PAID_STATUS = "9000";

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * 只作用于下一次 pay, 用过即清除
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : UNPAID_STATUS;
        nextResultStatus = null;
        return status;
    }

    /**
     * @return 形如 resultStatus={6001};memo={...};result={订单信息}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        String memo = PAID_STATUS.equals(status) ? "支付成功" : "支付未完成";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
    }
}
