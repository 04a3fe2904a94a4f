/*
 * Wheel adapter that shows each AreaModel's name from a list it keeps by reference, so changes to
 * that list appear at the next query.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;

import com.velvavel.epinzhen.model.AreaModel;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 省、市、区滚轮的适配器，每一项显示地区名称
 */
public class AreaAdapter extends AbstractWheelTextAdapter {
    private List<AreaModel> areas;

    public AreaAdapter(Context context, List<AreaModel> areas) {
        super(context);
        this.areas = areas;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null instead of throwing, and so does every index when the
        // list is null or empty.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return areas.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty.
        return areas != null ? areas.size() : 0;
    }
}
