/*
 * Collects a new delivery address in a form and posts it to the add-address endpoint. onClick
 * validates the fields and sends the request. onSuccess parses the server reply as the new address
 * id, and the handler then builds an AddressModel from the current field text and hands it back to
 * the caller with RESULT_OK. The fields isDefault and addressId carry state between these steps:
 * isDefault is set just before sending, addressId is set when the reply arrives, and both are
 * copied into the returned model. A reply that is not an integer shows a network error toast
 * instead and keeps the screen open.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.nostra13.universalimageloader.utils.L;

public class AddAddressActivity extends ActivityBase implements
        View.OnClickListener {

    /**
     * 请求添加地址接口
     */
    private final String addAddressUrl = "/User/addAddress";

    /**
     * 添加地址的请求码
     */
    private final int addRequestCode = 1;

    @InjectView(R.id.et_address_contact)
    EditText addressContact;

    @InjectView(R.id.et_address_phone)
    EditText addressPhone;

    @InjectView(R.id.et_address_ssq)
    EditText addressProvience;

    @InjectView(R.id.et_detail_address)
    EditText addressDetail;

    @InjectView(R.id.tb_default)
    ToggleButton tb_default;

    /**
     * 是否是默认地址， 0什么都不是 1是
     */
    int isDefault;

    /**
     * Id the server returned for the new address, set in onSuccess before the message that reads
     * it is sent.
     */
    int addressId;

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread,
     * where the views and finish can be used.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case addRequestCode:
                // Reads the form again rather than reusing the values that were sent, so the
                // returned model reflects the field text at the moment the reply is handled.
                AddressModel model = new AddressModel(addressContact.getText()
                        .toString(), addressPhone.getText().toString(),
                        addressProvience.getText().toString(), addressDetail
                                .getText().toString());
                model.setDef(isDefault);
                model.setId(addressId);
                Intent intent = new Intent();
                intent.putExtra("AddressModel", model);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Code 2 is sent when the reply could not be parsed as an id; the form stays open for
            // another try.
            case 2:
                showToast(getString(R.string.http_error_toast));
                break;
            }
        }
    };

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.inject(this);
        initialize();
    }

    private void initialize() {
        initTitleBar();
        // A missing user id only shows a toast; the form itself stays usable.
        userId = StringUtils.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            showToast(getString(R.string.login_first));
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView rightTitle = (TextView) findViewById(R.id.tv_title_right);
        title.setText(R.string.add_address);
        rightTitle.setText(R.string.save_address);
        ImageView back = (ImageView) findViewById(R.id.iv_title_left);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String url, int statusCode, String message, String result) {
        super.onSuccess(url, statusCode, message, result);
        // Only replies whose url contains the add path are handled here. For example, a result of
        // "57" sets addressId to 57 and sends code 1, while "abc" throws NumberFormatException and
        // sends code 2.
        if (url.contains(addAddressUrl)) {
            try {
                addressId = Integer.parseInt(result);
                handler.sendEmptyMessage(addRequestCode);
            } catch (Exception e) {
                L.d("AddAddressActivity", e.toString());
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_left:
            finish();
            break;
        case R.id.tv_title_right:
            // Checks run in form order and stop at the first empty field, so only one toast shows
            // per tap; the phone format is checked only after all four fields are filled.
            if (TextUtils.isEmpty(addressContact.getText())) {
                showToast(getString(R.string.contact_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressPhone.getText())) {
                showToast(getString(R.string.phone_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressProvience.getText())) {
                showToast(getString(R.string.ssq_not_can_be_empty));
            } else if (TextUtils.isEmpty(addressDetail.getText())) {
                showToast(getString(R.string.detail_not_can_be_empty));
            } else {
                if (StringUtils
                        .isPhoneNumber(addressPhone.getText().toString())) {
                    // The toggle is read at send time: checked gives 1 and unchecked gives 0, used
                    // both in the request and in the model built later.
                    if (tb_default.isChecked()) {
                        isDefault = 1;
                    } else {
                        isDefault = 0;
                    }
                    sendRequest(EpinzhenApplication.apiBaseUrl + addAddressUrl,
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

    private RequestParams buildParams(String username, String phone,
            String provCity, String addreee) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("username", username);
        params.put("phone", phone);
        params.put("provCity", provCity);
        params.put("addreee", addreee);
        // The default flag goes out under the key "default" as 0 or 1, taken from the last save
        // tap.
        params.put("default", isDefault);
        return params;
    }
}
