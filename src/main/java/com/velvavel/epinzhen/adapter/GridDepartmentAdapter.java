/*
 * Binds second-level departments into item_grid_department cells, where the root view is itself a
 * TextView and only its text is set to the department name.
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
 * 类描述：二级科室表格的适配器，每个格子就是一个TextView（选择时直接读取它的文字）
 */
public class GridDepartmentAdapter extends DeviceBaseAdapter<DepartmentModel> {

    public GridDepartmentAdapter(List<DepartmentModel> departments, Context context) {
        super(context, departments, R.layout.item_grid_department);
    }

    /**
     * The cell's root view must be a TextView, otherwise the cast throws ClassCastException.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, DepartmentModel item, int position) {
        ((TextView) holder.getRootView()).setText(item.getName());
    }
}
