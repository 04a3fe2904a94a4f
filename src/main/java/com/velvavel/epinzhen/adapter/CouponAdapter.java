package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.CouponModel;

import java.util.List;

/**
 * 类描述：优惠券列表的适配器
 */
public class CouponAdapter extends BaseAdapter {
    private List<CouponModel> coupons;
    private Context context;
    private LayoutInflater inflater;

    public CouponAdapter(Context context, List<CouponModel> coupons) {
        this.coupons = coupons;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return coupons != null ? coupons.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponModel model = (CouponModel) getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon, null);
            holder = new Holder();
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_coupon_item_money);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_coupon_item_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.moneyView.setText(context.getString(R.string.coupon_money_format, model.getMoney()));
        // 状态1为可以使用的优惠券
        if (model.getStatus() == 1) {
            holder.statusView.setText(R.string.coupon_status_usable);
        } else {
            holder.statusView.setText(R.string.coupon_status_unusable);
        }
        return convertView;
    }

    class Holder {
        TextView moneyView;
        TextView statusView;
    }
}
