/*
 * Generic list adapter base that keeps a List<T> and answers count, item and id queries from it,
 * leaving getView to subclasses. Its helpers change that same list in place. The remove and clear
 * methods call notifyDataSetChanged themselves, while updateItem, setItems and appendItems do not,
 * so callers must notify after those. A null list acts as empty: queries return 0, null, -1 or
 * false, and the mutators other than the two append methods do nothing.
 */
package com.velvavel.epinzhen.adapter.base;

import android.content.Context;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    /**
     * May be null; the append methods then adopt the caller's list instead of creating one.
     */
    protected List<T> items;
    protected int layoutId;

    /**
     * @param context  context
     * @param items    用于填充视图的数据列表
     * @param layoutId 数据条目的视图
     */
    public BaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    /**
     * Finds the first element equal to item by equals and puts item in its slot, without notifying
     * the view.
     */
    public void updateItem(T item) {
        if (this.items != null) {
            int index = this.items.indexOf(item);
            if (index >= 0) {
                this.items.set(index, item);
            }
        }
    }

    public int indexOf(T item) {
        return this.items != null ? this.items.indexOf(item) : -1;
    }

    public boolean contains(T item) {
        return this.items != null ? this.items.contains(item) : false;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * 向原始数据列表中追加新的数据项
     *
     * @param items 新的数据项集合
     */

    public void appendItems(List<T> items) {
        // With no list yet, the given list itself becomes the backing list, so later changes made
        // through this adapter also change the caller's list.
        if (this.items == null)
            this.items = items;
        else
            this.items.addAll(items);
    }

    public void appendItemsAndNotify(List<T> items) {
        if (this.items == null)
            this.items = items;
        else
            this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * The position must be in range, or List.remove throws IndexOutOfBoundsException before any
     * notify.
     */
    public void removeAt(int position) {
        if (this.items != null) {
            this.items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (this.items != null) {
            this.items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void removeItems(List<T> items) {
        if (this.items != null) {
            this.items.removeAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

}
