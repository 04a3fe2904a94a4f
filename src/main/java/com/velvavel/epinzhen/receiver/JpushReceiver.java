/*
 * Handles JPush broadcasts by action. A new registration id is posted to the server with the
 * logged-in user's id, a custom message is shown as a local notification, and a tapped
 * notification opens an activity chosen from its JSON extra; other actions are only logged. Every
 * branch reads the intent's extras bundle, which is first dumped to the debug log.
 */
package com.velvavel.epinzhen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.home.SystemMessageActivity;
import com.velvavel.epinzhen.http.HttpUtils;
import com.velvavel.epinzhen.model.JPushDataModel;
import com.velvavel.epinzhen.order.CouponActivity;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
	public static final String TITLE_KEY = "title";
	public static final String MESSAGE_KEY = "message";
	public static final String EXTRAS_KEY = "extras";


	/**
	 * Push type codes compared against JPushDataModel.getPushType() in openNotification.
	 */
	public static final int PUSH_TYPE_ORDER = 1;
	public static final int PUSH_TYPE_COUPON = 2;
	public static final int PUSH_TYPE_SYSTEM_MESSAGE = 3;
	private static final String TAG = "JpushReceiver";

	/**
	 * Relative endpoint appended to EpinzhenApplication.apiBaseUrl when binding the registration
	 * id.
	 */
	private final String bindDevicePath = "/Push/bindDevice";


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		L.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			String useId = StringUtils.getUserId(context);
			// Binding is skipped when no user id is stored, so an id received before login is only
			// logged here.
			if (!TextUtils.isEmpty(useId)) {
				HttpUtils httpUtils = new HttpUtils(new HttpUtils.HttpUtilInterface() {
					@Override
					public void onSuccess(String url, int statusCode, String statusInfoString, String responseStr) {
						L.debug(TAG, "[JpushReceiver] 接收Registration Id send httpSuccess ");
					}

					@Override
					public void onFailure(String url, int statusCode, String statusInfoString, String errorStr) {
						// Failures are only logged with the status code; nothing retries the
						// request.
						L.debug(TAG, "[JpushReceiver] 接收Registration Id send httpSuccess " + statusCode);
					}

					@Override
					public RequestHandle send(AsyncHttpClient client, String fullUrl, Header[] header, RequestParams httpParams, ResponseHandlerInterface responseHandler) {
						return client.post(fullUrl, httpParams, responseHandler);
					}
				});
				RequestParams params = new RequestParams();
				params.put("userid", useId);
				params.put("registrationid", regId);
				params.put("type", 1);
				httpUtils.post(EpinzhenApplication.apiBaseUrl + bindDevicePath, params);
			}
			L.debug(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			L.debug(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// The custom layout is registered under builder id 2 and the local notification
			// selects that same id, so the two numbers must stay equal and the builder must be
			// registered before the notification is added.
			CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.layoutIconDrawable = R.drawable.ic_launcher;
			JPushInterface.setPushNotificationBuilder(2, builder);
			JPushLocalNotification ln = new JPushLocalNotification();
			ln.setBuilderId(2);
			ln.setContent(msg);
			ln.setTitle(context.getString(R.string.app_name));
			// A fixed id of 99 plus clearing all notifications first means each new custom message
			// replaces whatever was shown before.
			ln.setNotificationId(99);
			JPushInterface.clearAllNotifications(context);
			JPushInterface.addLocalNotification(context, ln);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			L.debug(TAG, "[JpushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			L.debug(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			L.debug(TAG, "[JpushReceiver] 用户点击打开了通知");

			//打开自定义的Activity
			openNotification(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			L.debug(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			L.warn(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			L.debug(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 拼接所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 打开通知处理函数。
	private void openNotification(Context context, Bundle bundle) {
		Intent mIntent = new Intent();
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// An empty extra, a null model, an unknown push type, or any exception from parsing or
		// starting the activity all end with nothing opened; exceptions are only logged.
		if (!TextUtils.isEmpty(extra)) {
			try {
				JPushDataModel model = JSON.parseObject(extra, JPushDataModel.class);
				if (model != null) {
					switch (model.getPushType()) {
						case PUSH_TYPE_COUPON:
							mIntent.setClass(context, CouponActivity.class);
							context.startActivity(mIntent);
							break;
						case PUSH_TYPE_ORDER:
							mIntent.setClass(context, OrderDetailsActivity.class);
							// For example a model with push type 1 and an order number as push
							// content opens OrderDetailsActivity with that number under extra
							// "orderno"; empty content opens it without the extra.
							String orderno = model.getPushContent();
							if (!TextUtils.isEmpty(orderno)) {
								mIntent.putExtra("orderno", orderno);
							}
							context.startActivity(mIntent);
							break;
						case PUSH_TYPE_SYSTEM_MESSAGE:
							mIntent.setClass(context, SystemMessageActivity.class);
							context.startActivity(mIntent);
							break;
					}
				}
			} catch (Exception ex) {
				L.debug(TAG, ex.toString());
			}
		}
	}
}
