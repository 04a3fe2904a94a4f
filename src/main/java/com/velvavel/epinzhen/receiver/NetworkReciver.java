/*
 * Shows a short toast whenever a received broadcast finds no active network, or one that is not
 * connected. When the network is connected it does nothing.
 */
package com.velvavel.epinzhen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velvavel.epinzhen.R;

/**
 * 网络状态变化时，网络断开则提示用户
 */
public class NetworkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means none is available at all, so it counts as disconnected.
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.http_error_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
