/*
 * Edits an existing delivery address passed in as the AddressModel extra and sends the changed
 * fields to the edit endpoint. onCreate reads the model and fills the form from it, or closes at
 * once when no model came in. The save tap validates the fields and builds the request from the
 * form text plus the model's id. When onSuccess sees a reply for the edit url, the handler returns
 * RESULT_OK without data, so the caller has to reload its own copy.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

public class ChangeAddressActivity extends ActivityBase implements
        View.OnClickListener {

    /**
     * 修改地址的接口
     */
    private final String editAddressUrl = "/User/editAddress";

    /**
     * 修改地址成功的消息码
     */
    private final int CHANGE_REQUEST_CODE = 6;

    @InjectView(R.id.et_address_ssq)
    EditText addressProvience;

    @InjectView(R.id.et_address_contact)
    EditText addressContact;

    @InjectView(R.id.et_detail_address)
    EditText addressDetail;

    @InjectView(R.id.et_address_phone)
    EditText addressPhone;

    /**
     * 是否设置为默认地址
     */
    @InjectView(R.id.tb_default)
    ToggleButton isDefaultAddress;

    /**
     * Model from the launching intent; its id picks the record to update, and its other fields
     * only seed the form.
     */
    private AddressModel address;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message code 6 is sent only after a reply for the edit url; no message is sent for a
            // failed edit, so the form stays open.
            case CHANGE_REQUEST_CODE:
                setResult(RESULT_OK);
                finish();
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        address = (AddressModel) intent.getSerializableExtra("AddressModel");
        initListeners();
        // initListeners runs first, so the toggle listener is already attached when fillForm sets
        // the checked state.
        fillForm(address);
    }

    private void fillForm(AddressModel address) {
        if (address != null) {
            addressContact.setText(address.getUsername());
            addressProvience.setText(address.getProvCity());
            addressPhone.setText(address.getPhone());
            addressDetail.setText(address.getAddreee());
            // A def of 1 checks the toggle; any other value, such as 0, leaves it unchecked.
            if (address.getDef() == 1) {
                isDefaultAddress.setChecked(true);
            } else {
                isDefaultAddress.setChecked(false);
            }
            // 光标移动到末尾
            int end = address.getUsername().length();
            // end is the username length, for example 5 for a five-character name, which puts the
            // cursor after the last character of the text just set.
            addressContact.setSelection(end);
        } else {
            // Without a model there is no id to send, so the screen closes.
            finish();
        }
    }

    private void initListeners() {
        initTitleBar();
        isDefaultAddress
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        isDefaultAddress.setChecked(isChecked);
                    }
                });
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView rightTitle = (TextView) findViewById(R.id.tv_title_right);
        title.setText(R.string.change_address);
        rightTitle.setText(R.string.save_change_address);
        ImageView back = (ImageView) findViewById(R.id.iv_title_left);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_left:
            finish();
            break;
        case R.id.tv_title_right:
            // Same checks as the add form: the first empty field stops with its toast, and the
            // phone format is checked last.
            if (TextUtils.isEmpty(addressContact.getText())) {
                showToast(getString(R.string.contact_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressPhone.getText())) {
                showToast(getString(R.string.phone_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressProvience.getText())) {
                showToast(getString(R.string.ssq_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressDetail.getText())) {
                showToast(getString(R.string.detail_not_can_be_empty));
            } else {
                if (StringUtils.isPhoneNumber(addressPhone.getText()
                        .toString())) {
                    sendRequest(EpinzhenApplication.apiBaseUrl + editAddressUrl,
                            buildParams(addressContact.getText().toString(),
                                    addressPhone.getText().toString(),
                                    addressProvience.getText().toString(),
                                    addressDetail.getText().toString()));
                } else {
                    showToast(getString(R.string.phone_num_illeagelly));
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onSuccess(String url, int statusCode, String message, String result) {
        super.onSuccess(url, statusCode, message, result);
        // Only replies for the edit url lead to the handler message.
        if (url.contains(editAddressUrl)) {
            handler.sendEmptyMessage(CHANGE_REQUEST_CODE);
        }
    }

    private RequestParams buildParams(String username, String phone,
            String provCity, String addreee) {
        RequestParams params = new RequestParams();
        // The id comes from the passed model, not from the form, so the server updates that
        // existing record.
        params.put("id", address.getId());
        // The user id is read at send time rather than kept in a field.
        params.put("userid", StringUtils.getUserId(this));
        params.put("username", username);
        params.put("phone", phone);
        params.put("provCity", provCity);
        params.put("addreee", addreee);
        // The flag goes out under the key "def" as 1 or 0, read from the toggle at send time.
        if (isDefaultAddress.isChecked()) {
            params.put("def", 1);
        } else {
            params.put("def", 0);
        }
        return params;
    }
}
