// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信接口: 留下最后一个请求。支付请求不连接支付服务, 像微信一样启动应用的
 * wxapi.WXPayEntryActivity 回复结果: 未支付 (errCode -2), 只有测试自己调用
 * setNextErrCode 才能让下一次回复别的结果 (如 0 支付成功)。
 */
public class IWXAPI {
    private static final int UNPAID_ERR_CODE = -2;
    private static final String ERR_CODE_EXTRA = "wxapi_stand_in_err_code";
    private static final String PREPAY_ID_EXTRA = "wxapi_stand_in_prepay_id";

    private static Integer nextErrCode;

    private final Context context;
    private BaseReq lastReq;

    IWXAPI(Context context) {
        this.context = context;
    }

    /**
     * 只作用于下一次支付, 用过即清除
     */
    public static synchronized void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeErrCode() {
        int errCode = nextErrCode != null ? nextErrCode : UNPAID_ERR_CODE;
        nextErrCode = null;
        return errCode;
    }

    public synchronized boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof PayReq) {
            context.startActivity(new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(ERR_CODE_EXTRA, takeErrCode())
                    .putExtra(PREPAY_ID_EXTRA, ((PayReq) req).prepayId));
        }
        // Any non-null request counts as sent here; the real SDK can return false, as when WeChat
        // is not installed.
        return req != null;
    }

    public synchronized BaseReq getLastReq() {
        return lastReq;
    }

    /**
     * 把微信启动应用时带来的支付结果交给 handler
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(ERR_CODE_EXTRA)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(ERR_CODE_EXTRA, UNPAID_ERR_CODE);
        resp.prepayId = intent.getStringExtra(PREPAY_ID_EXTRA);
        handler.onResp(resp);
        return true;
    }
}
