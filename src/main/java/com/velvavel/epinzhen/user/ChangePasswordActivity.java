/*
 * Lets a logged-in user change their password. onCreate inflates the layout, binds the three input
 * fields with ButterKnife and reads the user id, closing at once when the id is empty. The confirm
 * button checks the inputs in a fixed order and posts the current password, user id and new
 * password to the update path. ActivityBase's success callback then sends message 1 to the
 * handler, which shows a success toast and finishes.
 */
package com.velvavel.epinzhen.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

public class ChangePasswordActivity extends ActivityBase implements View.OnClickListener {
    //更新密码的网络请求
    private final String updatePwdPath = "/User/updatePwd";
    @InjectView(R.id.et_pwd_now)
    EditText etPassWordNow;
    @InjectView(R.id.et_pwd_new_confirm)
    EditText etPassWordNewConfirm;
    @InjectView(R.id.et_pwd_new)
    EditText etPassWordNew;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        // Must come after setContentView, because binding looks the fields up in the inflated
        // layout and throws if any of them is missing.
        ButterKnife.inject(this);//初始化控件
        initTitleBar();
        userId = StringUtils.getUserId(this);
        // Without a user id the update request cannot be filled in, so the screen closes straight
        // away.
        if(TextUtils.isEmpty(userId)){
            finish();
        }
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_title_right);

        tvTitle.setText(R.string.change_password_new_comfirm);
        tvConfirm.setText(R.string.confirm);

        ivBack.setVisibility(View.VISIBLE);

        tvConfirm.setOnClickListener(this);
        tvConfirm.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, int statusCode, String msg, String result) {
        super.onSuccess(url, statusCode, msg, result);
        // Any success callback counts as a changed password, since updatePwdPath is the only
        // request this screen sends.
        handler.sendEmptyMessage(1);
    }

    /**
     * 修改密码获取数据成功消息
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast(getString(R.string.change_password_success));
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left://左侧返回按钮
                finish();
                break;
            case R.id.tv_title_right://右侧确定按钮
                String pwd = etPassWordNow.getText().toString();
                String pwdNew = etPassWordNew.getText().toString();
                String pwdConfirm = etPassWordNewConfirm.getText().toString();
                // Checks run in order: each field being empty, then a new password length of 6 to
                // 20 inclusive, then a match with the confirmation, then
                // StringUtils.isAlphanumeric. The first failure shows its toast and nothing is
                // sent. For example, a new password "abc12" (5 characters) fails the length check
                // before the match is looked at.
                if (pwd.isEmpty()) {
                    showToast(getString(R.string.change_password_input_password_now));
                } else if (pwdNew.isEmpty()) {
                    showToast(getString(R.string.change_password_input_password_new));
                } else if (pwdConfirm.isEmpty()) {
                    showToast(getString(R.string.change_password_input_password_new_confirm));
                }  else if (6 > pwdNew.length() || pwdNew.length() > 20){
                    showToast(getString(R.string.change_password_input_password_lenth_illagely));
                } else if (!pwdNew.equals(pwdConfirm)) {
                    showToast(getString(R.string.change_password_input_password_new_not_match_confirm));
                } else if(!StringUtils.isAlphanumeric(pwdNew)){
                    // A failed alphanumeric check shows the same message as the length check.
                    showToast(getString(R.string.change_password_input_password_lenth_illagely));
                }else{
                    // "password" carries the current password and "repassword" the new one; the
                    // confirmation value is only compared here and is never sent.
                    RequestParams params = new RequestParams("password", pwd);
                    params.put("userid",userId);
                    params.put("repassword", pwdNew);
                    sendRequest(EpinzhenApplication.apiBaseUrl + updatePwdPath, params);
                }
                break;
        }
    }
}
