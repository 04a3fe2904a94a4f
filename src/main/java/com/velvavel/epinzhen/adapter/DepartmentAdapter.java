/*
 * Shows first-level departments in item_department rows whose root view is a TextView, and
 * highlights the row at selectedPosition. The selection is kept here only as an int, so
 * setSelectedPosition changes nothing on screen until the rows are bound again.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.model.DepartmentModel;
import com.velvavel.epinzhen.model.ViewHolder;

import java.util.List;

/**
 * 类描述：一级科室列表的适配器，选中的一行高亮显示
 */
public class DepartmentAdapter extends DeviceBaseAdapter<DepartmentModel> {
    /**
     * 选中行的位置
     */
    private int selectedPosition;

    public DepartmentAdapter(List<DepartmentModel> departments, Context context, int selectedPosition) {
        super(context, departments, R.layout.item_department);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the position, and a position outside the list highlights no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, DepartmentModel item, int position) {
        // The layout root itself must be a TextView, or this cast throws ClassCastException.
        TextView nameView = (TextView) holder.getRootView();
        nameView.setText(item.getName());
        // 选中行白底橙字，其他行灰底
        if (position == selectedPosition) {
            nameView.setBackgroundColor(0xFFFFFFFF);
            nameView.setTextColor(0xFFFF6600);
        } else {
            // Both branches set background and text colour, so a row view reused from the other
            // state does not keep its old colours.
            nameView.setBackgroundColor(0xFFF0F0F0);
            nameView.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }
}
