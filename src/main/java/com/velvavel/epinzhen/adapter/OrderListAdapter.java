/*
 * Turns each OrderListItemModel into an item_order_list row showing visit type, department, date
 * and a state label. Type codes 1 to 3 map to the outpatient, visit and phone strings, and any
 * other code leaves the field blank. Whether the order has been taken (isjiedan == 1) decides both
 * the date and the state: a taken order shows cztime with a label from getStateText, and any other
 * order shows jzdate with the waiting label.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.ViewHolder;

import java.util.List;

/**
 * 类描述：我的订单列表的适配器
 */
public class OrderListAdapter extends DeviceBaseAdapter<OrderListItemModel> {

    public OrderListAdapter(List<OrderListItemModel> orders, Context context) {
        super(context, orders, R.layout.item_order_list);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, OrderListItemModel item, int position) {
        TextView typeView = holder.findView(R.id.tv_order_list_item_type);
        TextView departmentView = holder.findView(R.id.tv_order_list_item_department);
        TextView stateView = holder.findView(R.id.tv_order_list_item_state);
        TextView dateView = holder.findView(R.id.tv_order_list_item_date);
        // 1 门诊 2 出诊 3 电话预约
        switch (item.getType()) {
            case 1:
                typeView.setText(R.string.medical_type_outpatient);
                break;
            case 2:
                typeView.setText(R.string.medical_type_visit);
                break;
            case 3:
                typeView.setText(R.string.medical_type_phone);
                break;
            default:
                // Setting an empty string clears text left over from an earlier binding of this
                // row view.
                typeView.setText("");
                break;
        }
        departmentView.setText(item.getDepartment());
        // For example, isjiedan 1 with status 3 shows cztime and the wait-treatment label, while
        // isjiedan 0 shows jzdate and the waiting label whatever status holds.
        if (item.getIsjiedan() == 1) {
            // 接单后显示就诊时间和订单状态
            dateView.setText(item.getCztime());
            stateView.setText(getStateText(item.getStatus()));
        } else {
            dateView.setText(item.getJzdate());
            stateView.setText(R.string.order_details_state_waiting_get);
        }
    }

    /**
     * 已接单订单的状态文字
     */
    private String getStateText(int status) {
        // Maps status 1 to 5 to its resource string, and any other value, including 0, returns an
        // empty string so the state field shows nothing.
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
}
