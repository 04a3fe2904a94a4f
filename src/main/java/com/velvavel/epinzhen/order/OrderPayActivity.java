/*
 * Pays one order, with an optional coupon, through either of two payment SDKs. onCreate loads the
 * order number and total from the intent, builds the views and registers a receiver for the WeChat
 * pay-success broadcast, and the coupon screen's result recalculates the shown fee. A pay button
 * posts orderno, couponid, paytype and userid to the pay path. onSuccess parses the server reply
 * and hands it to the handler, which either runs the Alipay task on a worker thread or sends a
 * WeChat pay request. Both success paths end in onPaid, which subclasses override to change where
 * the user goes.
 */
package com.velvavel.epinzhen.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.alipay.PayResult;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.CouponModel;
import com.velvavel.epinzhen.receiver.WxReceiver;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 支付订单：可选优惠券，支付宝或微信支付
 */
public class OrderPayActivity extends ActivityBase implements View.OnClickListener {

    /**
     * This value is used both as the request's appId and when creating the WeChat API object, so
     * the two always match.
     */
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    private final String payPath = "/Order/pay";
    private final int couponRequestCode = 1;
    private final int payInfoMessage = 1;
    private final int alipayResultMessage = 2;
    /**
     * Sent as the paytype parameter. The handler compares the stored payType only with alipayType,
     * so any other value is treated as WeChat.
     */
    private final String alipayType = "1";
    private final String wxpayType = "2";

    protected String orderNo;
    protected double totalFee;
    private CouponModel coupon;
    /**
     * Set on each pay button press and read later, when the pay reply arrives, to choose which SDK
     * to start.
     */
    private String payType;

    private TextView tv_order_pay_coupon;
    private TextView tv_order_pay_fee;

    /**
     * Only the pay-success callback acts, opening the details screen by the prepay id taken from
     * the broadcast intent.
     */
    private WxReceiver wxReceiver = new WxReceiver() {
        @Override
        public void onPaySuccess(Context context, Intent intent) {
            onPaid(OrderDetailsActivity.PREPAY_ID_EXTRA, intent.getStringExtra("prepay_id"));
        }

        @Override
        public void onLoginSuccess(Context context, Intent intent) {
            // 只接收支付成功
        }

        @Override
        public void onLoginFailed(Context context, Intent intent) {
            // 只接收支付成功
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // loadOrder must come before initViews, because initViews shows orderNo and totalFee right
        // away.
        loadOrder();
        initViews();
        // This registration is paired with unregisterReceiver in onDestroy, and dropping that call
        // would leak the receiver.
        registerReceiver(wxReceiver, new IntentFilter(WxReceiver.PAY_SUCCESS_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        super.onDestroy();
    }

    /**
     * 订单号与金额
     */
    protected void loadOrder() {
        orderNo = getIntent().getStringExtra(ConfirmOrderMapActivity.EXTRA_ORDER_NO);
        totalFee = getIntent().getDoubleExtra(ConfirmOrderMapActivity.EXTRA_TOTAL_FEE, 0);
    }

    private void initViews() {
        setTitle(R.string.order_pay_title);
        setupCloseButton(R.id.iv_title_left);
        TextView tv_order_pay_order_no = (TextView) findViewById(R.id.tv_order_pay_order_no);
        tv_order_pay_order_no.setText(orderNo);
        tv_order_pay_coupon = (TextView) findViewById(R.id.tv_order_pay_coupon);
        tv_order_pay_fee = (TextView) findViewById(R.id.tv_order_pay_fee);
        findViewById(R.id.ll_order_pay_coupon).setOnClickListener(this);
        findViewById(R.id.btn_order_pay_alipay).setOnClickListener(this);
        findViewById(R.id.btn_order_pay_weixin).setOnClickListener(this);
        showFee();
    }

    /**
     * 应付金额 = 订单金额 - 优惠券金额
     */
    private void showFee() {
        // For example, a totalFee of 100.0 with a coupon worth 20.0 shows 80.0. Without a coupon
        // the full total is shown and the coupon text keeps its layout value.
        double fee = totalFee;
        if (coupon != null) {
            fee -= coupon.getMoney();
            tv_order_pay_coupon.setText(getString(R.string.order_pay_coupon_format, String.valueOf(coupon.getMoney())));
        }
        tv_order_pay_fee.setText(getString(R.string.order_pay_total_fee_format, fee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_pay_coupon:
                Intent intent = new Intent(this, CouponActivity.class);
                // The coupon screen is started for a result, and its pick comes back through
                // onActivityResult under couponRequestCode.
                intent.putExtra(CouponActivity.EXTRA_FROM_PAY_FLAG, true);
                intent.putExtra(ConfirmOrderMapActivity.EXTRA_TOTAL_FEE, totalFee);
                startActivityForResult(intent, couponRequestCode);
                break;
            case R.id.btn_order_pay_alipay:
                pay(alipayType);
                break;
            case R.id.btn_order_pay_weixin:
                pay(wxpayType);
                break;
            default:
                break;
        }
    }

    private void pay(String type) {
        payType = type;
        RequestParams params = new RequestParams("orderno", orderNo);
        // When no coupon is chosen, an empty couponid is still sent.
        params.put("couponid", coupon == null ? "" : String.valueOf(coupon.getId()));
        params.put("paytype", type);
        params.put("userid", StringUtils.getUserId(this));
        sendRequest(EpinzhenApplication.apiBaseUrl + payPath, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled coupon screen keeps the previous coupon and fee.
        if (resultCode == RESULT_OK && requestCode == couponRequestCode) {
            coupon = (CouponModel) data.getSerializableExtra("key_coupon_model");
            showFee();
        }
    }

    @Override
    public void onSuccess(String url, int code, String msg, String result) {
        super.onSuccess(url, code, msg, result);
        if (url.contains(payPath)) {
            // The parsed reply goes through the handler, so the SDK calls start on the handler's
            // thread.
            handler.obtainMessage(payInfoMessage, JSON.parseObject(result)).sendToTarget();
        }
    }

    private void alipay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // raw result string back to the handler.
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(OrderPayActivity.this).pay(orderInfo, true);
                handler.obtainMessage(alipayResultMessage, result).sendToTarget();
            }
        }.start();
    }

    private void wxpay(JSONObject payInfo) {
        PayReq req = new PayReq();
        req.appId = wxAppId;
        req.prepayId = payInfo.getString("prepay_id");
        req.packageValue = "Sign=WXPay";
        // The nonce is a random UUID's 32 hex digits without dashes, and the timestamp is whole
        // seconds since the epoch.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        WXAPIFactory.createWXAPI(this, wxAppId).sendReq(req);
    }

    /**
     * 支付完成：打开订单详情
     */
    protected void onPaid(String key, String value) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra(key, value);
        startActivity(intent);
        // RESULT_OK tells the caller that payment finished before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case payInfoMessage:
                    JSONObject payInfo = (JSONObject) msg.obj;
                    if (alipayType.equals(payType)) {
                        alipay(payInfo.getString("orderinfo"));
                    } else {
                        wxpay(payInfo);
                    }
                    break;
                case alipayResultMessage:
                    String status = new PayResult((String) msg.obj).getResultStatus();
                    // Status "9000" shows success and opens the details screen by order number.
                    // "8000" only shows a confirming toast and keeps the screen open. Anything
                    // else shows failure.
                    if ("9000".equals(status)) {
                        showToast(getString(R.string.order_pay_success));
                        onPaid(OrderDetailsActivity.ORDER_NO_EXTRA, orderNo);
                    } else if ("8000".equals(status)) {
                        showToast(getString(R.string.order_pay_confirming));
                    } else {
                        showToast(getString(R.string.order_pay_failed));
                    }
                    break;
            }
        }
    };
}
