/*
 * Lists the user's coupons and, when opened from payment, lets one be picked and returned. The
 * user id comes from StringUtils; without one, LoginActivity is started and the list loads only
 * after it returns RESULT_OK. onSuccess routes replies by path: list replies go to the Handler,
 * which refills the list shared with the adapter, and an exchange reply triggers another list
 * request. In pay mode only status-1 coupons are shown, and an item is returned only if its money
 * does not exceed the total fee.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.CouponAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.CouponModel;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends ActivityBase implements View.OnClickListener {

	// 是否是在支付订单中点击过来
	public static final String EXTRA_FROM_PAY_FLAG = "key_is_from_pay_order_flag";
	private final String getCouponPath = "/User/getMyOupon";
	private final String exchangeCouponPath = "/User/exchangeOupon";
	private final int REQUEST_LOGIN = 1;
	/**
	 * Set from EXTRA_FROM_PAY_FLAG; it turns on filtering, item picking and the pay-mode empty
	 * text.
	 */
	boolean fromPay;
	String userId;
	/** 如果是在支付订单中查询优惠券，需要知道总订单金额 */
	double totalFee;

	CouponAdapter adapter;
	@InjectView(R.id.lv_coupon_list)
	ListView lv_coupon_list;
	@InjectView(R.id.tv_exchange_coupon)
	TextView tv_exchange_coupon;
	@InjectView(R.id.tv_coupon_no_data)
	TextView tv_coupon_no_data;
	@InjectView(R.id.et_exchange_coupon_num)
	EditText et_exchange_coupon_num;

	private final int MSG_NULL = 2;

	private final int MSG_EXCHANGED = 4;

	private final int MSG_LOADED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		ButterKnife.inject(this);
		initData();
		initViews();
	}

	private void initData() {
		fromPay = getIntent().getBooleanExtra(EXTRA_FROM_PAY_FLAG, false);
		userId = StringUtils.getUserId(this);
		if (fromPay) {
			// Defaults to -1 when the extra is absent; then any coupon worth 0 or more fails the
			// money <= totalFee test.
			totalFee = getIntent().getDoubleExtra(
					ConfirmOrderMapActivity.EXTRA_TOTAL_FEE, -1);
		}
		if (TextUtils.isEmpty(userId)) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					REQUEST_LOGIN);
		} else {
			sendRequest(EpinzhenApplication.apiBaseUrl + getCouponPath,
					new RequestParams("userid", userId));
		}
	}

	private void initViews() {
		// init titlebar
		initTitleBar();

		tv_exchange_coupon.setOnClickListener(this);
		// 初始化listview
		adapter = new CouponAdapter(this, coupons);
		lv_coupon_list.setAdapter(adapter);
		lv_coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside pay mode clicks do nothing. With a total fee of 50, a coupon of 50 is
				// returned and one of 60 is rejected with a toast.
				if (fromPay) {
					CouponModel coupon = coupons.get(position);
					Intent data = new Intent();
					if (coupon.getMoney() <= totalFee) {
						data.putExtra("key_coupon_model", coupon);
						setResult(RESULT_OK, data);
						finish();
					} else {
						showToast(getString(R.string.order_pay_coupon_price_illagely));
					}
				}

			}
		});
	}

	@Override
	public void onSuccess(String pathName, int statusCode, String message,
			String content) {
		super.onSuccess(pathName, statusCode, message, content);
		Message msg = Message.obtain();
		// Routing uses contains on the path, so the full request URL still matches.
		if (pathName.contains(getCouponPath)) {
			List<CouponModel> models = JSON.parseArray(content,
					CouponModel.class);
			msg.what = MSG_LOADED;
			if (fromPay) {
				// Only status-1 coupons are kept for payment; the parsed list is then cleared.
				List<CouponModel> payUse = new ArrayList<CouponModel>();
				for (CouponModel model : models) {
					if (model.getStatus() == 1)
						payUse.add(model);
				}
				models.clear();
				msg.obj = payUse;
			} else {
				msg.obj = models;
			}
			handler.sendMessage(msg);
		} else if (pathName.contains(exchangeCouponPath)) {
			msg.what = MSG_EXCHANGED;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(String pathName, int statusCode, String error,
			String content) {
		super.onFailure(pathName, statusCode, error, content);
		// An error text containing any of three resource strings is taken as no coupons and shows
		// the empty view; other failures change nothing.
		if (!TextUtils.isEmpty(error)
				&& (error.contains(getString(R.string.is_null))
						|| error.contains(getString(R.string.no)) || error
							.contains(getString(R.string.donot_have)))) {
			handler.sendEmptyMessage(MSG_NULL);
		}
	}

	private void initTitleBar() {
		// title
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.my_coupon);
		// left button
		ImageView leftImageView = (ImageView) findViewById(R.id.iv_title_left);
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login reloads; a cancelled login leaves nothing loaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				userId = StringUtils.getUserId(this);
				sendRequest(EpinzhenApplication.apiBaseUrl + getCouponPath,
						new RequestParams("userid", userId));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_exchange_coupon:
			String couponNum = et_exchange_coupon_num.getText().toString();
			// An empty code is rejected locally. Otherwise the code is sent with the user id, and
			// the reply is handled in onSuccess.
			if (TextUtils.isEmpty(couponNum)) {
				showToast(getString(R.string.input_coupon_num));
			} else {
				RequestParams params = new RequestParams();
				params.put("userid", userId);
				params.put("code", couponNum);
				sendRequest(EpinzhenApplication.apiBaseUrl + exchangeCouponPath,
						params);
			}
			break;
		}
	}

	List<CouponModel> coupons = new ArrayList<CouponModel>();
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOADED:
				List<CouponModel> models = (List<CouponModel>) msg.obj;
				// Clears and refills in place so the adapter's list reference stays valid.
				coupons.clear();
				coupons.addAll(models);
				adapter.notifyDataSetChanged();
				refreshEmptyView();
				break;
			case MSG_EXCHANGED:
				// 兑换成功后，再次请求刷新
				sendRequest(EpinzhenApplication.apiBaseUrl + getCouponPath,
						new RequestParams("userid", userId));
				break;
			case MSG_NULL:
				refreshEmptyView();
				break;
			}
		};

		// In pay mode the empty text is switched to the no-usable-coupons string; visibility
		// follows whether the list is empty.
		private void refreshEmptyView() {
			if (coupons.isEmpty()) {
				if (fromPay) {
					tv_coupon_no_data
							.setText(R.string.coupon_no_can_use_data);
				}
				tv_coupon_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_coupon_no_data.setVisibility(View.GONE);
			}
		}
	};

}
