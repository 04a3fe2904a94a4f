/*
 * Shows system messages in a list, one row per SystemMessageModel. Each row's text comes from the
 * model's info and its date line from its input time. Rows come from item_system_message and are
 * recycled through a Holder tag that caches the content, icon and date views.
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
import com.velvavel.epinzhen.model.SystemMessageModel;

import java.util.List;

/**
 * 类描述：系统消息的适配器
 */
public class SystemMessageAdapter extends BaseAdapter {
    private List<SystemMessageModel> messages;
    private Context context;
    private LayoutInflater inflater;

    public SystemMessageAdapter(Context context, List<SystemMessageModel> messages) {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return messages != null ? messages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SystemMessageModel model = (SystemMessageModel) getItem(i);
        Holder holder;
        // First use of a row: inflate it, look up its three child views once and keep them in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_message, null);
            holder = new Holder();
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null model leaves the recycled row's previous text in place.
        if (model != null) {
            holder.contentView.setText(model.getInfo());
            holder.dateView.setText(model.getInputtime());
        }
        return convertView;
    }

    class Holder {
        TextView dateView;
        ImageView iconView;
        TextView contentView;
    }
}
