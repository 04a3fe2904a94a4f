package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.utils.StringUtils;

import java.util.List;

/**
 * 类描述：收货地址列表的适配器，条目左滑后露出删除按钮（配合SlideListView）
 */
public class AddressListAdapter extends BaseAdapter {
    private List<AddressModel> addresses;
    private Context context;
    private LayoutInflater inflater;
    private OnAddressDeleteListener deleteListener;

    public AddressListAdapter(List<AddressModel> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDeleteListener(OnAddressDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return addresses != null ? addresses.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressModel model = (AddressModel) getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, null);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_address_item_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_address_item_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address_item_address);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_address_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(model.getUsername());
        holder.phoneView.setText(model.getPhone());
        holder.addressView.setText(model.getProvCity() + model.getAddreee());
        // 删除按钮：通知页面请求删除这个地址
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.deleteAddress(position, model.getId(),
                            Integer.parseInt(StringUtils.getUserId(context)));
                }
            }
        });
        return convertView;
    }

    class Holder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        Button deleteButton;
    }

    /**
     * 删除地址的回调
     */
    public interface OnAddressDeleteListener {
        /**
         * @param position 列表中的位置
         * @param aid      地址id
         * @param userid   用户id
         */
        void deleteAddress(int position, int aid, int userid);
    }
}
