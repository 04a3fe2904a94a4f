/*
 * A login screen variant that opens HomeActivity and closes itself after a successful login,
 * instead of returning a result to its caller.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;

import com.velvavel.epinzhen.home.HomeActivity;

/**
 * 启动流程中的登录页：登录成功后进入首页
 */
public class LoginLoadActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
