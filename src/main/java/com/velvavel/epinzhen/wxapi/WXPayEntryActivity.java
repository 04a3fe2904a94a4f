/*
 * Receives the payment result that the WeChat SDK delivers through the launching intent and passes
 * it to onResp through handleIntent. finish is called right after, so the activity shows no screen
 * of its own.
 */
package com.velvavel.epinzhen.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.order.OrderPayActivity;
import com.velvavel.epinzhen.receiver.WxReceiver;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：支付成功时广播给支付页面，否则提示支付失败
 */
public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, OrderPayActivity.wxAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 means success. Any other code, or a response that is not a PayResp, shows the
        // failure toast.
        if (resp instanceof PayResp && resp.errCode == 0) {
            // The prepay id is sent under the key prepay_id.
            sendBroadcast(new Intent(WxReceiver.PAY_SUCCESS_ACTION).putExtra("prepay_id", ((PayResp) resp).prepayId));
        } else {
            showToast(getString(R.string.order_pay_failed));
        }
    }
}
