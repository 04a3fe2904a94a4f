/*
 * Binds AddressModel items to item_address rows showing name, phone and the full address, and
 * reports taps on each row's delete button to a page-supplied OnAddressDeleteListener. Each delete
 * button is registered through attachClickTags together with its item, position and holder, and
 * onItemClick overrides the base-class hook that reports those clicks. The listener is read at
 * click time, so it may be set after construction, and with none set a tap does nothing.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.model.ViewHolder;
import com.velvavel.epinzhen.utils.StringUtils;

import java.util.List;

/**
 * 类描述：收货地址列表的适配器，条目左滑后露出删除按钮（配合SlideListView）
 */
public class AddressListAdapter extends DeviceBaseAdapter<AddressModel> {
    private OnAddressDeleteListener deleteListener;

    public AddressListAdapter(List<AddressModel> addresses, Context context) {
        super(context, addresses, R.layout.item_address);
    }

    public void setDeleteListener(OnAddressDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, AddressModel item, int position) {
        TextView nameView = holder.findView(R.id.tv_address_item_name);
        TextView phoneView = holder.findView(R.id.tv_address_item_phone);
        TextView addressView = holder.findView(R.id.tv_address_item_address);
        nameView.setText(item.getUsername());
        phoneView.setText(item.getPhone());
        // Province-city and detailed address are joined with no separator, and under Java string
        // concatenation a null part appears as the text "null".
        addressView.setText(item.getProvCity() + item.getAddreee());
        // Registers the delete button with this row's item and position so that a later tap can
        // report which address to remove.
        attachClickTags(holder.findView(R.id.btn_address_item_delete), item, position, holder);
    }

    /**
     * 删除按钮：通知页面请求删除这个地址
     */
    @Override
    protected void onItemClick(View view, AddressModel item, int position, ViewHolder holder) {
        // With no listener set the tap is ignored.
        if (deleteListener != null) {
            // The user id string from StringUtils must parse as a decimal int, otherwise
            // Integer.parseInt throws NumberFormatException.
            deleteListener.deleteAddress(position, item.getId(),
                    Integer.parseInt(StringUtils.getUserId(context)));
        }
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
