/*
 * Adapter whose rows show only the fixed content of a layout chosen by the caller, because binding
 * sets nothing per item.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;

import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.model.PhoneOrderModel;
import com.velvavel.epinzhen.model.ViewHolder;

import java.util.List;

/**
 * 类描述：首页最近电话预约列表的适配器
 */
public class PhoneOrderAdapter extends DeviceBaseAdapter<PhoneOrderModel> {

    /**
     * layoutId goes straight to the base class, so the caller decides which row layout is used.
     */
    public PhoneOrderAdapter(Context context, List<PhoneOrderModel> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PhoneOrderModel item, int position) {
        // PhoneOrderModel暂无字段，条目直接显示布局中的内容
    }
}
