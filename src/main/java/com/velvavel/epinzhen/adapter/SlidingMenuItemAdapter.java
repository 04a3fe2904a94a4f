/*
 * Feeds a list view with side-menu rows, one per SlidingMenuItemModel in the given list. Each row
 * is inflated from item_left_menu once and then recycled, with a Holder tag caching its title and
 * icon views. getView reads the model's type and picks a fixed title string and icon for it, so a
 * row's content comes only from the type and not from other model fields.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.SlidingMenuItemModel;

import java.util.ArrayList;

/**
 * 类描述：滑动菜单的适配器
 */
public class SlidingMenuItemAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list is treated as empty by getCount and as null by getItem.
     */
    private ArrayList<SlidingMenuItemModel> items;
    private LayoutInflater inflater;
    private Context context;

    public SlidingMenuItemAdapter(ArrayList<SlidingMenuItemModel> items, Context context) {
        this.items = items;
        this.context = context;
        // The inflater is built once from the stored context and reused by every getView call.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlidingMenuItemModel model = (SlidingMenuItemModel) getItem(position);
        Holder holder;
        // With no recycled row, inflate a fresh one and keep its looked-up views in a Holder tag,
        // so later reuses skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_left_menu, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_left_menu_item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_left_menu_item_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the Holder that was set when it was first inflated.
            holder = (Holder) convertView.getTag();
        }
        // 按菜单项类型设置标题和图标
        switch (model.getType()) {
            case SlidingMenuItemModel.TYPE_ORDER_LIST:
                holder.title.setText(context.getString(R.string.my_pinzhen));
                holder.icon.setImageResource(R.drawable.icon_my_pinzhen);
                break;
            case SlidingMenuItemModel.TYPE_SYSTEM_MESSAGE:
                holder.title.setText(context.getString(R.string.system_message));
                holder.icon.setImageResource(R.drawable.icon_system_message);
                break;
            case SlidingMenuItemModel.TYPE_FEEDBACK:
                holder.title.setText(context.getString(R.string.feed_back));
                holder.icon.setImageResource(R.drawable.icon_feed_back);
                break;
            case SlidingMenuItemModel.TYPE_INVITE:
                holder.title.setText(context.getString(R.string.my_recommend));
                holder.icon.setImageResource(R.drawable.icon_my_recommend);
                break;
            case SlidingMenuItemModel.TYPE_SETTINGS:
                holder.title.setText(context.getString(R.string.settings));
                holder.icon.setImageResource(R.drawable.icon_settings);
                break;
            case SlidingMenuItemModel.TYPE_COUPON:
                holder.title.setText(context.getString(R.string.my_coupon));
                holder.icon.setImageResource(R.drawable.icon_my_coupon);
                break;
        }
        // A row whose type matches no case comes back with whatever title and icon the recycled
        // view last held.
        return convertView;
    }

    /**
     * Per-row cache of the two child views, stored as the row's tag.
     */
    class Holder {
        TextView title;
        ImageView icon;
    }
}
