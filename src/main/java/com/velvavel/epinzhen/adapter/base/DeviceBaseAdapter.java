package com.velvavel.epinzhen.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.ViewHolder;

import java.util.List;

/**
 * 类描述：简单实现一个使用ViewHolder来适配的
 */
public abstract class DeviceBaseAdapter<T> extends BaseAdapter<T> implements View.OnClickListener {

    public DeviceBaseAdapter(Context context, List<T> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(convertView, this.layoutId, this.context);
        final T item = getItem(position);

        bindViewHolder(holder, item, position);

        return holder.getRootView();
    }

    /**
     * 处理条目内部的视图
     *
     * @param holder   视图持有者
     * @param item     对应位置条目数据
     * @param position 位置
     */
    public abstract void bindViewHolder(ViewHolder holder, T item, int position);

    /**
     * 设置点击监听并保存数据
     * @param view 需要设置的View
     * @param item 数据
     * @param position 位置
     * @param holder ViewHolder
     */
    public void attachClickTags(View view, T item, int position, ViewHolder holder) {
        view.setOnClickListener(this);
        view.setTag(R.id.view_holder_position, new Integer(position));
        view.setTag(R.id.view_holder_data, item);
        view.setTag(R.id.view_holder, holder);
    }

    /**
     * 点击事件
     * @param view View
     */
    @Override
    public void onClick(View view) {
        int position = (Integer)view.getTag(R.id.view_holder_position);
        T item = (T)view.getTag(R.id.view_holder_data);
        ViewHolder holder = (ViewHolder)view.getTag(R.id.view_holder);

        onItemClick(view, item, position, holder);
    }

    /**
     * 点击事件
     * @param view View
     * @param item 数据
     * @param position 位置
     * @param holder ViewHolder
     */
    protected void onItemClick(View view, T item, int position, ViewHolder holder) {
        // NOP
    }
}
