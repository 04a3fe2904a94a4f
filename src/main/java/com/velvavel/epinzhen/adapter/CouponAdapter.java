/*
 * Fills item_coupon rows with each coupon's amount, formatted through the coupon_money_format
 * string resource, and a usable or unusable label chosen from its status code.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.model.CouponModel;
import com.velvavel.epinzhen.model.ViewHolder;

import java.util.List;

/**
 * 类描述：优惠券列表的适配器
 */
public class CouponAdapter extends DeviceBaseAdapter<CouponModel> {

    public CouponAdapter(Context context, List<CouponModel> coupons) {
        super(context, coupons, R.layout.item_coupon);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, CouponModel item, int position) {
        TextView moneyView = holder.findView(R.id.tv_coupon_item_money);
        TextView statusView = holder.findView(R.id.tv_coupon_item_status);
        // The money value is passed as a double, so the resource's placeholder must accept a
        // floating-point argument; an integer conversion such as %d would throw.
        moneyView.setText(context.getString(R.string.coupon_money_format, item.getMoney()));
        // 状态1为可以使用的优惠券
        if (item.getStatus() == 1) {
            statusView.setText(R.string.coupon_status_usable);
        } else {
            // Every status other than 1, including the default 0, gets the unusable label.
            statusView.setText(R.string.coupon_status_unusable);
        }
    }
}
