/*
 * Launch screen that checks for a newer app version and then routes to the next screen. onCreate
 * reads the installed version code and the version the user chose to ignore, then requests the
 * version check. The success and failure callbacks post messages 1 and 2 to the handler. Message 1
 * either opens UpdateVersionActivity or waits two seconds before navigating, which is also what
 * message 2 does. navigateNext picks the guide, login or home screen from stored preferences.
 */
package com.velvavel.epinzhen.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.home.HomeActivity;
import com.velvavel.epinzhen.model.UpdateVersionModel;
import com.velvavel.epinzhen.utils.PackageUtil;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

public class LoadingActivity extends ActivityBase {
	int currentVersionCode;
	int ignoredVersionCode;

	private final String versionCheckPath = "/Index/getNewVersion";
	private final int navigateMsgWhat = 3;
	private final int updateRequestCode = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		currentVersionCode = PackageUtil.getVersionCode(this);
		ignoredVersionCode = SharedPreferenceUtil.getIntegerValueByKey(this, "app_info", "user_ignore_updateversion");

		// When the version code is not positive, no request is sent and nothing in this class
		// schedules navigation.
		if (currentVersionCode > 0) {
			RequestParams params = new RequestParams("versioncode", currentVersionCode);
			sendRequest(EpinzhenApplication.apiBaseUrl + versionCheckPath, params);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UpdateVersionModel version = (UpdateVersionModel) msg.obj;
				// Example: installed 5 and server 7 with ignored 6 opens the update screen. With
				// ignored 7 or more, or with server 5 or lower, it navigates after two seconds.
				if (currentVersionCode < version.getVersioncode()) {
					if (ignoredVersionCode < version.getVersioncode()) {
						Intent intent = new Intent(LoadingActivity.this, UpdateVersionActivity.class);
						intent.putExtra("updateversion_info", version);
						// Navigation continues only if that screen returns RESULT_OK with this
						// request code; any other result leaves this activity in place.
						startActivityForResult(intent, updateRequestCode);
					} else {
						handler.sendEmptyMessageDelayed(navigateMsgWhat, 2000L);
					}
				} else {
					handler.sendEmptyMessageDelayed(navigateMsgWhat, 2000L);
				}
				break;
			case 2:
				handler.sendEmptyMessageDelayed(navigateMsgWhat, 2000L);
				break;
			case navigateMsgWhat:
				// Falls through into default, which only breaks.
				navigateNext();
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == updateRequestCode) {
			handler.sendEmptyMessage(navigateMsgWhat);
		}
	};

	@Override
	public void onFailure(String url, int statusCode, String errorMsg, String response) {
		super.onFailure(url, statusCode, errorMsg, response);
		handler.sendEmptyMessage(2);
	}

	final void navigateNext() {
		Intent intent;
		// guide_info is saved as true the first time the guide is chosen, so later launches skip
		// it. After that, login state picks home or login loading.
		if (SharedPreferenceUtil.getBooleanValueByKey(LoadingActivity.this, "app_info", "guide_info")) {
			if (StringUtils.isLoggedIn(LoadingActivity.this)) {
				intent = new Intent();
				intent.setClass(LoadingActivity.this, HomeActivity.class);
			} else {
				intent = new Intent();
				intent.setClass(LoadingActivity.this, LoginLoadActivity.class);
			}
		} else {
			// first launch: show the guide once
			intent = new Intent();
			intent.setClass(LoadingActivity.this, GuidanceActivity.class);
			SharedPreferenceUtil.saveValue(LoadingActivity.this, "app_info", "guide_info", true);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(String url, int statusCode, String errorMsg, String response) {
		// Responses for other URLs are ignored. The parsed model goes to the handler as message 1,
		// so the update decision runs in handleMessage.
		if (url.contains(versionCheckPath)) {
			UpdateVersionModel version = JSON.parseObject(response, UpdateVersionModel.class);
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = version;
			handler.sendMessage(msg);
		}
	}
}
