package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.BaseAdapter;
import com.velvavel.epinzhen.model.DepartmentModel;

import java.util.List;

/**
 * 类描述：二级科室表格的适配器，每个格子就是一个TextView（选择时直接读取它的文字）
 */
public class GridDepartmentAdapter extends BaseAdapter<DepartmentModel> {

    public GridDepartmentAdapter(List<DepartmentModel> departments, Context context) {
        super(context, departments, R.layout.item_grid_department);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentModel model = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(model.getName());
        return convertView;
    }
}
