package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.DepartmentModel;

import java.util.List;

/**
 * 类描述：二级科室表格的适配器，每个格子就是一个TextView（选择时直接读取它的文字）
 */
public class GridDepartmentAdapter extends BaseAdapter {
    private List<DepartmentModel> departments;
    private Context context;
    private LayoutInflater inflater;

    public GridDepartmentAdapter(List<DepartmentModel> departments, Context context) {
        this.departments = departments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return departments != null ? departments.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return departments != null ? departments.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentModel model = (DepartmentModel) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_department, parent, false);
        }
        ((TextView) convertView).setText(model.getName());
        return convertView;
    }
}
