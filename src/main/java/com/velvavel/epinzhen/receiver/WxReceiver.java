/*
 * Routes three app-defined broadcast actions, for payment success and login success or failure, to
 * abstract hooks that a subclass supplies; any other action is ignored.
 */
package com.velvavel.epinzhen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WxReceiver extends BroadcastReceiver {

    /**
     * A receiver only reaches these hooks if it is registered for these action strings.
     */
    public static final String PAY_SUCCESS_ACTION = "com.velvavel.epinzhen.receiver.wxreceiver.paysucess";
    public static final String LOGIN_SUCCESS_ACTION = "com.velvavel.epinzhen.receiver.wxreceiver.loginsuccess";
    public static final String LOGIN_FAILED_ACTION = "com.velvavel.epinzhen.receiver.wxreceiver.loginfailed";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PAY_SUCCESS_ACTION)) {
            onPaySuccess(context, intent);
        } else  if (intent.getAction().equals(LOGIN_SUCCESS_ACTION)) {
            onLoginSuccess(context, intent);
        } else  if (intent.getAction().equals(LOGIN_FAILED_ACTION)) {
            onLoginFailed(context, intent);
        }

    }

    /**
     * Each hook gets the original context and intent, so subclasses can read any extras the sender
     * attached.
     */
    public abstract void onPaySuccess(Context context, Intent intent);

    public abstract void onLoginSuccess(Context context, Intent intent);

    public abstract void onLoginFailed(Context context, Intent intent);
}
