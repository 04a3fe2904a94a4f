/*
 * Shows the signed-in user's system messages. On create it binds the views and sets up the title
 * bar, then posts the stored user id to the messages path, but only if a user id is stored. The
 * network callbacks put their result in the shared messages field or decide the server reported
 * nothing. They then post a code to the handler, which either fills the list or shows the
 * empty-state label.
 */
package com.velvavel.epinzhen.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.SystemMessageAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.SystemMessageModel;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 系统消息列表界面
 */
public class SystemMessageActivity extends ActivityBase implements
		View.OnClickListener {
	@InjectView(R.id.lv_system_message)
	ListView lv_system_message;
	@InjectView(R.id.tv_no_system_message)
	TextView tv_no_system_message;
	private final String messagesPath = "/Push/myMessages";
	private SystemMessageAdapter adapter;
	List<SystemMessageModel> messages;

	/**
	 * The handler uses the looper of the thread that constructs the activity. Code 1 means the
	 * messages field holds a freshly parsed list. Code 2 means the server reported no messages.
	 * Case 2 falls through into default, which only breaks.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showMessages(messages);
				break;
			case 2:
				tv_no_system_message.setVisibility(View.VISIBLE);
				lv_system_message.setVisibility(View.GONE);
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		// Injection has to follow setContentView, because the views are looked up in the layout
		// that call inflates.
		ButterKnife.inject(this);
		initViews();
		// Without a stored user id no request is sent, so both views keep the visibility the
		// layout gives them.
		String userId = StringUtils.getUserId(this);
		if (!TextUtils.isEmpty(userId)) {
			sendRequest(EpinzhenApplication.apiBaseUrl + messagesPath,
					new RequestParams("userid", userId));
		}
	}

	/**
	 * A null or empty list shows the label and hides the list. Otherwise the adapter is created
	 * once over this list, and later calls only notify it of changes.
	 */
	private void showMessages(List<SystemMessageModel> messages) {
		if (messages != null && !messages.isEmpty()) {
			tv_no_system_message.setVisibility(View.GONE);
			lv_system_message.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new SystemMessageAdapter(this, messages);
				lv_system_message.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			tv_no_system_message.setVisibility(View.VISIBLE);
			lv_system_message.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a failure message that contains one of three localized string resources switches to the
	 * empty state. Any other failure gets just the base class handling.
	 */
	@Override
	public void onFailure(String url, int code, String msg, String data) {
		super.onFailure(url, code, msg, data);
		if (!TextUtils.isEmpty(msg)) {
			if (msg.contains(getString(R.string.is_null))
					|| msg.contains(getString(R.string.no))
					|| msg.contains(getString(R.string.donot_have))) {
				handler.sendEmptyMessage(2);
			}
		}
	};

	private void initViews() {
		initTitleBar();

	}

	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title.setText(getString(R.string.system_message));
		iv_title_left.setImageResource(R.drawable.icon_back);
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setOnClickListener(this);
	}

	/**
	 * A non-empty data string is parsed by fastjson as a JSON array of SystemMessageModel. The
	 * result is stored in messages before code 1 is posted, so the handler reads the new list.
	 * Empty data posts nothing.
	 */
	@Override
	public void onSuccess(String url, int code, String msg, String data) {
		super.onSuccess(url, code, msg, data);
		if (!TextUtils.isEmpty(data)) {
			messages = JSON.parseArray(data, SystemMessageModel.class);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The back icon in the title bar closes this screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
