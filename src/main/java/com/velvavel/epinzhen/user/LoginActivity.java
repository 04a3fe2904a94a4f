/*
 * Logs a user in by mobile number and password. A click on the login button checks the input, then
 * posts both values to the login path. onSuccess parses the reply into a UserModel and hands it to
 * the handler, which saves it to the user preferences file before onLoginSuccess runs. Subclasses
 * override onLoginSuccess to choose where to go; here it returns RESULT_OK to the caller.
 */
package com.velvavel.epinzhen.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

/**
 * 登录：成功后保存用户并返回RESULT_OK
 */
public class LoginActivity extends ActivityBase implements View.OnClickListener {

    private final String loginPath = "/User/login";
    private final int loginMessage = 1;

    private EditText et_login_mobile;
    private EditText et_login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.login_title);
        setupCloseButton(R.id.iv_title_left);
        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The mobile number is trimmed but the password is not, so any spaces in a
                // password are sent as typed.
                String mobile = et_login_mobile.getText().toString().trim();
                String password = et_login_password.getText().toString();
                // The checks run in order (empty mobile, invalid mobile, empty password) and only
                // the first failure is shown. No request is sent until all three pass.
                if (TextUtils.isEmpty(mobile)) {
                    showToast(getString(R.string.phone_not_can_be_empty));
                } else if (!StringUtils.isPhoneNumber(mobile)) {
                    showToast(getString(R.string.mobile_num_illegally));
                } else if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.login_input_password));
                } else {
                    RequestParams params = new RequestParams("mobile", mobile);
                    params.put("password", password);
                    sendRequest(EpinzhenApplication.apiBaseUrl + loginPath, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, int code, String msg, String result) {
        super.onSuccess(url, code, msg, result);
        // Only replies to the login path are handled; other requests made through the base class
        // pass by untouched.
        if (url.contains(loginPath)) {
            UserModel user = JSON.parseObject(result, UserModel.class);
            handler.obtainMessage(loginMessage, user).sendToTarget();
        }
    }

    /**
     * 登录成功后的去向：返回调用者
     */
    protected void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The handler is created along with the activity, so saving the user and calling
     * onLoginSuccess run on the thread that created it rather than wherever onSuccess was called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loginMessage:
                    // 保存的用户即各页面读取的登录状态
                    SharedPreferenceUtil.saveObject(LoginActivity.this, "com.velvavel.epinzhen.user", (UserModel) msg.obj);
                    onLoginSuccess();
                    break;
            }
        }
    };
}
