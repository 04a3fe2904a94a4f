/*
 * Screen that collects feedback text and a contact mobile number, and posts them with the user id
 * to the feedback endpoint. onCreate inflates the layout, binds the annotated views through
 * ButterKnife, and sends clicks on the title back icon and the confirm button to onClick. Confirm
 * either shows a toast, opens login, or sends the request. onSuccess then posts message 1 to the
 * handler, which thanks the user and closes the screen.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class FeedBackActivity extends ActivityBase implements View.OnClickListener {
	@InjectView(R.id.et_feedback_contact_mobile)
	EditText et_feedback_contact_mobile;
	@InjectView(R.id.et_feedback_content)
	EditText et_feedback_content;
	@InjectView(R.id.btn_feedback_confirm)
	Button btn_feedback_confirm;

	private final String feedbackPath = "/User/freeback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		// Must run after setContentView so the annotated views can be found, and before initViews,
		// which uses the bound button.
		ButterKnife.inject(this);

		initViews();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);

		tv_title.setText(R.string.feed_back_title);
		iv_title_left.setVisibility(View.VISIBLE);

		iv_title_left.setOnClickListener(this);
		btn_feedback_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.btn_feedback_confirm:
			String content = et_feedback_content.getText().toString();
			String contactMobile = et_feedback_contact_mobile.getText().toString();
			String uid = StringUtils.getUserId(this);
			// The checks run in order and only the first failing one is reported: empty content,
			// then empty number, then a number StringUtils rejects, then an empty user id.
			if (TextUtils.isEmpty(content)) {
				showToast(getString(R.string.feed_back_input_content));
			} else if (TextUtils.isEmpty(contactMobile)) {
				showToast(getString(R.string.feed_back_input_mobile_num));
			} else if (!StringUtils.isPhoneNumber(contactMobile)) {
				showToast(getString(R.string.mobile_num_illegally));
			} else if (TextUtils.isEmpty(uid)) {
				// not logged in: ask the user to log in first
				Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
				// Nothing is sent to the server in this branch.
				startActivityForResult(intent, 1000);
			} else {
				// The server receives three fields: uid, desc holding the feedback text, and
				// phone.
				RequestParams params = new RequestParams("uid", uid);
				params.put("desc", content);
				params.put("phone", contactMobile);

				sendRequest(EpinzhenApplication.apiBaseUrl + feedbackPath, params);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String url, int statusCode, String errorMsg, String response) {
		// Any success callback counts as accepted feedback; the url and response body are not
		// checked.
		super.onSuccess(url, statusCode, errorMsg, response);

		handler.sendEmptyMessage(1);
	}

	/**
	 * The no-argument Handler uses the looper of the thread that creates the activity, so the
	 * toast and finish run on that thread. Only what value 1 does anything.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				showToast(getString(R.string.feed_back_thanks));
				finish();
				break;

			default:
				break;
			}
		};
	};
}
