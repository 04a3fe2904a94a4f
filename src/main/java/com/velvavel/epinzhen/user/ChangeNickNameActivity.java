/*
 * Lets the user edit their nickname and, once the server accepts it, saves it locally and returns
 * it to the caller. onCreate loads the stored UserModel to prefill the edit box. The confirm
 * button checks the input and posts username and userid to the update path. ActivityBase's
 * onSuccess callback then sends message 1 to the handler, which writes the name to shared
 * preferences, sets RESULT_OK with a "nickname" extra and finishes. The nickName field carries the
 * submitted value from onClick to the handler.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends ActivityBase implements View.OnClickListener {
    //更新用户名的网络请求
    private final String updateInfoPath = "/User/updateInfo";

    private EditText editNickName;
    private UserModel user;
    /**
     * Holds the name loaded at start and is overwritten with the submitted name just before the
     * request, so the success handler saves and returns what was sent rather than re-reading the
     * edit box.
     */
    String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_nickname_layout);

        initTitleBar();
        loadNickName();
    }

    /**
     * 加载昵称
     */
    private void loadNickName() {
        editNickName = (EditText) findViewById(R.id.edt_change_nickname);
        // The stored user object is read once and kept in user; onClick later compares against
        // user.getUsername() and takes user.getId() from this same snapshot.
        user = (UserModel) SharedPreferenceUtil.getObject(this, "com.velvavel.epinzhen.user", UserModel.class);
        nickName = user.getUsername();
        if (!TextUtils.isEmpty(nickName)) {
            editNickName.setText(nickName);
            // Puts the cursor after the last character so typing continues the existing name.
            editNickName.setSelection(nickName.length());//将焦点设置到编辑框最后
        }
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_title_right);

        tvTitle.setText(R.string.chang_nickname_title);
        tvConfirm.setText(R.string.confirm);

        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String url, int statusCode, String msg, String result) {
        super.onSuccess(url, statusCode, msg, result);
        // Message 1 is sent whatever URL succeeded; this screen only ever sends the update
        // request, so any success here means the nickname was accepted.
        handler.sendEmptyMessage(1);
    }

    /**
     * 修改名字正确后获取到的消息、
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功后通过SharedPreferencesUtil更改显示名字
                    SharedPreferenceUtil.saveValue(getApplicationContext(), "com.velvavel.epinzhen.user", "username", nickName);

                    //将数据设置成返回结果
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickName);
                    // This is the only place a result is set; the back button or an unchanged name
                    // finishes with no result data.
                    setResult(RESULT_OK, intent);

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
                String newNickName = editNickName.getText().toString();
                String userid = user.getId();
                // The checks run in a fixed order and the first match wins. A 13-character name
                // gets the too-long toast. If the stored name is empty and the box is also empty,
                // the equals test matches first and the screen simply closes without the
                // empty-name toast.
                if (newNickName.length() > 12) {//对名字长度有要求
                    showToast(getString(R.string.change_nickname_too_long));
                } else if (newNickName.equals(user.getUsername())) {//未修改的情况下等同于点击返回，直接finish
                    finish();
                } else if (TextUtils.isEmpty(newNickName) || TextUtils.isEmpty(userid)) {//名字和id都不能为空
                    showToast(getString(R.string.change_nickname_can_be_empty));
                } else {
                    // Assigned before sending because the handler runs later and reads this field,
                    // not the edit box.
                    nickName = newNickName;
                    //下面就是修改名字的请求了，耐心看请求代码之前，先把消息相关的代码了解一下
                    RequestParams params = new RequestParams("username", newNickName);
                    params.put("userid", userid);
                    sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, params);
                }
                break;
        }
    }
}
