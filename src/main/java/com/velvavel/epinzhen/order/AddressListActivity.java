/*
 * Shows the user's saved delivery addresses in a slide-to-delete list and keeps that list in step
 * with the server. onCreate loads the list, or first opens login when no user id is stored.
 * Network replies come in through onSuccess and onFailure, which only turn them into handler
 * messages; the handler then changes the addresses list, the adapter and the empty hint on the
 * main thread. Tapping a row either returns the address to the caller or opens the edit screen,
 * depending on the launch extra. Results from the add, edit and login screens are merged back in
 * onActivityResult, and the loading overlay shown before a request is hidden when the matching
 * message is handled.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.AddressListAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.velvavel.epinzhen.widget.SlideListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends ActivityBase implements
        View.OnClickListener, AddressListAdapter.OnAddressDeleteListener {

    @SuppressWarnings("unused")
    private final String tag = "AddressListActivity";

    /**
     * 查询列表请求地址
     */
    private final String listAddressUrl = "/User/listAddress";

    /**
     * 删除收货地址请求地址
     */
    private final String delAddressUrl = "/User/delAddress";

    /**
     * 查询列表请求码
     */
    private final int listRequestCode = 1;

    /**
     * Handler codes are 1 list loaded, 2 failed, 3 deleted and 4 empty; these are separate from
     * the activity request codes 1, 2 and 1000 used in onActivityResult.
     */
    private final int failedMessage = 2;

    /**
     * Compared against addressJumpType, not used as a message code.
     */
    private final int jumpTypeChange = 1;

    private final int emptyMessage = 4;

    /**
     * 删除某个收货地址成功
     */
    private final int deletedMessage = 3;

    /**
     * 请求删除地址
     * 
     * @param position 列表中的位置
     * @param aid 地址id
     * @param userid 用户id
     */
    @Override
    public void deleteAddress(int position, int aid, int userid) {
        // The position is stored so the deleted reply can remove that row; only one position is
        // kept, so the next deleted message acts on the most recent call.
        loadingView.showLoading();
        deletePosition = position;
        RequestParams params = new RequestParams("id", aid);
        params.put("userid", userid);
        sendRequest(EpinzhenApplication.apiBaseUrl + delAddressUrl, params);
    }

    @InjectView(R.id.lv_address_list)
    SlideListView addressListView;

    @InjectView(R.id.tv_no_address_toast)
    TextView noAddressToast;

    @InjectView(R.id.btn_add_address)
    Button addAddress;

    /**
     * Index into addresses, set by deleteAddress and read when the deleted message is handled.
     */
    int deletePosition;

    /**
     * The list the adapter was built on; it is changed in place and never reassigned, so
     * notifyDataSetChanged reaches the adapter.
     */
    List<AddressModel> addresses = new ArrayList<AddressModel>();

    AddressListAdapter adapter;

    /**
     * ADDRESS_JUMP_TYPE, 0：默认值，需要返回选中的地址 1：进入修改地址
     */
    int addressJumpType;

    /**
     * handle all message
     */
    private Handler handler = new Handler() {

        // Overrides dispatchMessage, so every message goes through this switch on the main thread
        // where the handler was created.
        @Override
        @SuppressWarnings("unchecked")
        public void dispatchMessage(android.os.Message msg) {

            switch (msg.what) {
            case listRequestCode:
                ArrayList<AddressModel> list = (ArrayList<AddressModel>) msg.obj;
                // A null or empty parsed list only hides the loading view and leaves the empty
                // hint as it was.
                if (list != null && !list.isEmpty()) {
                    // Appends rather than replaces; a caller that reloads clears addresses first,
                    // as the edit result does.
                    addresses.addAll(list);
                    adapter.notifyDataSetChanged();
                    updateEmptyToast();
                }

                loadingView.hideLoading();
                break;
            case failedMessage:
                loadingView.hideLoading();
                break;
            case deletedMessage:
                // Closes the open slide before the row goes away, then removes by the stored
                // position; for example, position 2 out of five rows leaves four.
                addressListView.resetSlide();
                addresses.remove(deletePosition);
                adapter.notifyDataSetChanged();
                updateEmptyToast();
                loadingView.hideLoading();
                break;
            case emptyMessage:
                updateEmptyToast();
                loadingView.hideLoading();
                break;
            }
        }
    };

    private LoadingUpView loadingView;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.inject(this);
        // Without a stored user id the list is not loaded here; login runs first, and request code
        // 1000 loads the list on return.
        String userId = StringUtils.getUserId(this);
        if (!TextUtils.isEmpty(userId)) {
            sendRequest(EpinzhenApplication.apiBaseUrl + listAddressUrl, new RequestParams(
                    "userid", userId));
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),
                    1000);
        }

        Intent intent = getIntent();
        // A missing extra gives 0, meaning a tapped row is returned to the caller.
        addressJumpType = intent.getIntExtra("ADDRESS_JUMP_TYPE", 0);

        initViews();
    }

    private void initViews() {
        initTitleBar();
        addAddress.setOnClickListener(this);
        // The overlay is shown before the first reply is handled, and each handler branch hides
        // it.
        loadingView = new LoadingUpView(this, true);
        loadingView.showLoading();
        initListView();
    }

    private void initListView() {
        addressListView.setSlideMode(SlideListView.MODE_DELETE);
        adapter = new AddressListAdapter(addresses, this);
        adapter.setDeleteListener(this);
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long id) {
                AddressModel address = (AddressModel) adapterView
                        .getItemAtPosition(pos);
                // Type 0 sends the tapped model back with RESULT_OK, and type 1 opens the edit
                // screen under request code 2; any other value does nothing.
                if (addressJumpType == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("AddressModel", address);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (addressJumpType == jumpTypeChange) {
                    Intent intent = new Intent();
                    intent.setClass(AddressListActivity.this,
                            ChangeAddressActivity.class);
                    intent.putExtra("AddressModel", address);
                    startActivityForResult(intent, 2);
                }
            }
        });

    }

    void updateEmptyToast() {
        // Called after each change to addresses; the hint shows only when the list has no rows.
        if (addresses.isEmpty()) {
            noAddressToast.setVisibility(View.VISIBLE);
        } else {
            noAddressToast.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.manage_address);
        ImageView back = (ImageView) findViewById(R.id.iv_title_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are merged. A cancelled login (1000) closes this screen, and
        // other cancels leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Code 1 is the add screen, which returns the new model, so it is appended locally
            // without asking the server again.
            case 1:
                if (data != null) {
                    AddressModel model = (AddressModel) data
                            .getSerializableExtra("AddressModel");
                    addresses.add(model);
                    adapter.notifyDataSetChanged();
                    updateEmptyToast();
                }
                break;
            case 2:
                // 修改地址后重新拉取列表
                loadingView.showLoading();
                // The edit screen returns no data, so the list is cleared and fetched again;
                // clearing first keeps the reload from duplicating rows.
                addresses.clear();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(userId)) {
                    userId = StringUtils.getUserId(this);
                }
                sendRequest(EpinzhenApplication.apiBaseUrl + listAddressUrl, new RequestParams(
                        "userid", userId));
                break;
            // Login succeeded, so the user id is read now and the first load, which onCreate
            // skipped, is sent.
            case 1000:
                loadingView.showLoading();
                userId = StringUtils.getUserId(this);
                sendRequest(EpinzhenApplication.apiBaseUrl + listAddressUrl, new RequestParams(
                        "userid", userId));
                break;

            default:
                break;
            }
        } else if (requestCode == 1000) {
            finish();
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String message,
            String content) {
        super.onFailure(url, statusCode, message, content);
        // Any failed request, whether list or delete, just hides the loading view; no rows change.
        handler.sendEmptyMessage(failedMessage);
    }

    @Override
    public void onSuccess(String url, int statusCode, String message, String result) {
        super.onSuccess(url, statusCode, message, result);
        if (url.contains(listAddressUrl)) {
            // An empty body or the text "null" means there are no saved addresses, so the empty
            // message is sent and the hint shows.
            if (result != null && result.length() > 0
                    && !result.equals("null")) {
                List<AddressModel> list = JSON.parseArray(result,
                        AddressModel.class);
                Message msg = Message.obtain();
                msg.obj = list;
                msg.what = listRequestCode;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(emptyMessage);
            }
        } else if (url.contains(delAddressUrl)) {
            // The delete reply carries no row data; the handler removes the row at deletePosition.
            handler.sendEmptyMessage(deletedMessage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_add_address:
            startActivityForResult(
                    new Intent(this, AddAddressActivity.class),
                    1);
            break;
        case R.id.iv_title_left:
            finish();
            break;
        }
    }
}
