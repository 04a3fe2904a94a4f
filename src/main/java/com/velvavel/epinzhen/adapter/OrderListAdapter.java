package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.OrderListItemModel;

import java.util.List;

/**
 * 类描述：我的订单列表的适配器
 */
public class OrderListAdapter extends BaseAdapter {
    private List<OrderListItemModel> orders;
    private Context context;
    private LayoutInflater inflater;

    public OrderListAdapter(List<OrderListItemModel> orders, Context context) {
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders != null ? orders.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListItemModel model = (OrderListItemModel) getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_list, null);
            holder = new Holder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_order_list_item_type);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_order_list_item_department);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_order_list_item_state);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_order_list_item_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 1 门诊 2 出诊
        switch (model.getType()) {
            case 1:
                holder.typeView.setText(R.string.medical_type_outpatient);
                break;
            case 2:
                holder.typeView.setText(R.string.medical_type_visit);
                break;
            default:
                holder.typeView.setText("");
                break;
        }
        holder.departmentView.setText(model.getDepartment());
        if (model.getIsjiedan() == 1) {
            // 接单后显示就诊时间和订单状态
            holder.dateView.setText(model.getCztime());
            holder.stateView.setText(getStateText(model.getStatus()));
        } else {
            holder.dateView.setText(model.getJzdate());
            holder.stateView.setText(R.string.order_details_state_waiting_get);
        }
        return convertView;
    }

    /**
     * 已接单订单的状态文字
     */
    private String getStateText(int status) {
        switch (status) {
            // 1 待付款
            case 1:
                return context.getString(R.string.order_details_state_waiting_pay);
            // 2 已经过期
            case 2:
                return context.getString(R.string.order_details_state_pay_overdue);
            // 3 等待就诊
            case 3:
                return context.getString(R.string.order_details_state_wait_treatment);
            // 4 已经确认就诊
            case 4:
                return context.getString(R.string.order_details_state_confirmed_treatment);
            // 5 已经评价
            case 5:
                return context.getString(R.string.order_details_state_evaluated);
            default:
                return "";
        }
    }

    class Holder {
        TextView typeView;
        TextView departmentView;
        TextView stateView;
        TextView dateView;
    }
}
