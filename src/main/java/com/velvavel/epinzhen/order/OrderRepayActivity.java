/*
 * Reuses the pay screen for an existing unpaid order. loadOrder takes the number and price from an
 * order-item extra, and onPaid only returns RESULT_OK and closes instead of opening the details
 * screen.
 */
package com.velvavel.epinzhen.order;

import com.velvavel.epinzhen.model.OrderListItemModel;

/**
 * 待付款订单再次支付：订单取自订单详情
 */
public class OrderRepayActivity extends OrderPayActivity {

    @Override
    protected void loadOrder() {
        OrderListItemModel order = (OrderListItemModel) getIntent().getSerializableExtra("key_order_list_item_model");
        orderNo = order.getOrderno();
        totalFee = order.getPrice();
    }

    /**
     * 支付后回到订单详情，由其更新状态
     */
    @Override
    protected void onPaid(String key, String value) {
        setResult(RESULT_OK);
        finish();
    }
}
