/*
 * Shows an order passed in through the intent, lets the user pick a visit date and an address, and
 * submits the order to the server. onCreate binds views, wires clicks, then reads the order model;
 * for any type other than phone it requests the fee table for the doctor's title code. Date and
 * fee come back from DatePickerActivity through onActivityResult. The confirm button posts the
 * subscribe request, and onSuccess passes the returned order number through the handler on to
 * ConfirmOrderMapActivity. Phone orders skip the server and go straight to OrderPayActivity.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.home.WebViewActivity;
import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.PriceModel;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Intent extra keys: orderModeKey carries the serialized order both into this activity and on
	 * to ConfirmOrderMapActivity, and dateKey names the date returned by the date picker.
	 */
	public static final String orderModeKey = "key_order_mode";
	public static final String dateKey = "key_date";

	@InjectView(R.id.ll_confirm_order_date_picker)
	LinearLayout ll_confirm_order_date_picker;
	@InjectView(R.id.tv_confirm_order_department)
	TextView tv_confirm_order_department;
	@InjectView(R.id.tv_confirm_order_doctor_title)
	TextView tv_confirm_order_doctor_title;
	@InjectView(R.id.tv_confirm_order_total_fee)
	TextView tv_confirm_order_total_fee;
	@InjectView(R.id.tv_address_hint)
	TextView tv_address_hint;
	@InjectView(R.id.tv_confirm_order_pinzhen_date)
	TextView tv_confirm_order_pinzhen_date;
	@InjectView(R.id.ll_confirm_order_choose_address)
	LinearLayout ll_confirm_order_choose_address;
	@InjectView(R.id.btn_confirm_order_confirm)
	Button btn_confirm_order_confirm;
	@InjectView(R.id.tv_date_hint)
	TextView tv_date_hint;
	@InjectView(R.id.tv_confirm_order_pinzhen_type)
	TextView tv_confirm_order_pinzhen_type;
	@InjectView(R.id.tv_confirm_order_location)
	TextView tv_confirm_order_location;

	/**
	 * Sent as the title parameter of the fee request. It stays 0 when the title text matches none
	 * of the four known strings.
	 */
	private int doctorTitleCode;
	private String doctorTitle;
	private int orderType;
	/**
	 * Last date string accepted from the picker, sent as jzdate. It is written only when the
	 * returned date is non-empty.
	 */
	private String date;
	/**
	 * Stays 0.0 until a fee arrives from the picker, and the confirm check rejects non-phone
	 * orders while it is not above zero.
	 */
	double totalFee;
	String orderNo;// 订单号，下单接口返回
	OrderListItemModel orderModel;

	/**
	 * Both paths are matched against the request url with contains in onSuccess, to tell the two
	 * responses apart.
	 */
	private final String subscribePath = "/Order/subscribe";
	private final String visitPricePath = "/Yizhan/visitPrice";

	/**
	 * Fee table from the visitPrice response. It is null until that response arrives and is handed
	 * as it is to the date picker.
	 */
	private ArrayList<PriceModel> priceModels;

	/**
	 * 不同订单类型。 1=门诊，2=附近，3=电话
	 */
	private final int outpatientType = 1;
	private final int visitType = 2;
	private final int phoneType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		// Must come after setContentView so the ids exist, and before initViews, which sets
		// listeners on the injected fields.
		ButterKnife.inject(this);
		initViews();
		loadOrder();
	}

	/**
	 * 接收从列表中传过来的信息
	 */
	private void loadOrder() {
		// Without this extra nothing is bound, orderType stays 0 and no fee request is made.
		orderModel = (OrderListItemModel) getIntent().getSerializableExtra(
				orderModeKey);
		if (orderModel != null) {
			bindOrderInfo();
			// Runs after bindOrderInfo because it reads orderType, which that method sets, to
			// decide whether to fetch fees.
			bindDoctorTitle();
		}
	}

	/**
	 * 将不同类型订单的信息绑定到对应的地方。
	 */
	private void bindOrderInfo() {
		orderType = orderModel.getType();
		switch (orderType) {
		case outpatientType:
			tv_confirm_order_pinzhen_type
					.setText(R.string.medical_type_outpatient);
			break;
		case visitType:
			tv_confirm_order_pinzhen_type.setText(R.string.medical_type_visit);
			break;
		// Phone orders reuse the address and date rows: their labels become doctor and duration,
		// and the date field gets a duration hint.
		case phoneType:
			tv_address_hint.setText(getString(R.string.doctor));
			tv_date_hint.setText(getString(R.string.time_long));
			tv_confirm_order_pinzhen_date.setHint(R.string.time_long_hint);
			tv_confirm_order_pinzhen_type.setText(R.string.medical_type_phone);
			break;
		default:
			break;
		}
		tv_confirm_order_location.setText(orderModel.getAddress());
		tv_confirm_order_department.setText(orderModel.getDepartment());
		tv_confirm_order_department.setText(orderModel.getDepartment());
	}

	/**
	 * 绑定医生职称，非电话类型按职称查询费用
	 */
	private void bindDoctorTitle() {
		doctorTitle = orderModel.getTitle();
		tv_confirm_order_doctor_title.setText(doctorTitle);
		// The title maps to a code by exact string equality with four resources; for example, a
		// title equal to the associate string gives 2.
		if (doctorTitle.equals(getString(R.string.doctor_title_attending))) {
			doctorTitleCode = 1;
		} else if (doctorTitle
				.equals(getString(R.string.doctor_title_associate))) {
			doctorTitleCode = 2;
		} else if (doctorTitle
				.equals(getString(R.string.doctor_title_archiater))) {
			doctorTitleCode = 3;
		} else if (doctorTitle
				.equals(getString(R.string.doctor_title_specialist))) {
			doctorTitleCode = 4;
		}

		if (orderType != phoneType) {
			// 发起rest请求，根据医生职称查出对应费用
			sendRequest(EpinzhenApplication.apiBaseUrl + visitPricePath,
					new RequestParams("title", doctorTitleCode));
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String url, int code, String message, String content) {
		super.onSuccess(url, code, message, content);
		// Empty bodies are ignored for both paths, so no order number is set and the screen stays
		// as it is.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (url.contains(subscribePath)) {// 预约医生,返回一个订单号进行支付
			try {
				JSONObject object = new JSONObject(content);
				// A missing orderno key throws JSONException, which is logged and shown as a toast
				// instead of moving on.
				orderNo = object.getString("orderno");
				// Navigation is left to the handler, which was created with the activity and so
				// delivers on the thread that built it.
				handler.sendEmptyMessage(subscribeDocWhat);
			} catch (JSONException e) {
				e.printStackTrace();
				L.d(e.toString());
				showToast(getString(R.string.http_error_toast));
			}
		} else if (url.contains(visitPricePath)) {// 拿到收费表，解析后用于选择日期
			// Replaces any earlier table; the date picker receives whatever is stored here at the
			// moment it is opened.
			priceModels = (ArrayList<PriceModel>) JSON.parseArray(content,
					PriceModel.class);
		}
	}

	/**
	 * 初始化标题栏和点击事件
	 */
	private void initViews() {
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.schedule_order);
		// 设置出诊费标准
		TextView rigthButton = (TextView) findViewById(R.id.tv_title_right);
		rigthButton.setText(R.string.order_money_introduction);
		rigthButton.setVisibility(View.VISIBLE);
		ImageView leftButton = (ImageView) findViewById(R.id.iv_title_left);
		leftButton.setVisibility(View.VISIBLE);

		leftButton.setOnClickListener(this);
		rigthButton.setOnClickListener(this);

		ll_confirm_order_date_picker.setOnClickListener(this);
		btn_confirm_order_confirm.setOnClickListener(this);
		ll_confirm_order_choose_address.setOnClickListener(this);
	}

	/**
	 * The two request codes tell the picker results apart in onActivityResult, and
	 * subscribeDocWhat is the message id the handler reacts to.
	 */
	private static final int chooseDateRequestCode = 1;
	private static final int chooseAddressRequestCode = 2;
	private static final int subscribeDocWhat = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, leaving date, fee and address as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case chooseDateRequestCode:
				String date = data.getStringExtra(dateKey);
				String money = data
						.getStringExtra("key_total_fee");
				try {
					if (!TextUtils.isEmpty(date)) {
						this.date = date;
						// Expects three hyphen-separated parts in year, month, day order. With
						// fewer parts the index read throws and the catch logs it; this.date then
						// keeps the new value while the shown date stays unchanged.
						String[] dateStrings = date.split("-");
						tv_confirm_order_pinzhen_date.setText(getString(
								R.string.confirm_order_date_format,// 年月日
								dateStrings[0], dateStrings[1], dateStrings[2]));
					}
					if (!TextUtils.isEmpty(money)) {
						// A money string of 120.5 sets totalFee to 120.5 and formats it into the
						// fee label. An unparsable string throws before the label changes, and
						// totalFee keeps its old value.
						totalFee = Double.parseDouble(money);
						tv_confirm_order_total_fee.setText(getString(
								R.string.order_pay_total_fee_format, totalFee));
					}
				} catch (Exception e) {
					L.d("ConfirmOrderActivity", e.toString());
				}
				break;
			case chooseAddressRequestCode:
				AddressModel addressModel = (AddressModel) data
						.getSerializableExtra("AddressModel");
				if (addressModel != null) {
					tv_confirm_order_location.setText(addressModel
							.getProvCity() + addressModel.getAddreee());
					// The model's address is updated too, because buildOrderParams and
					// ConfirmOrderMapActivity read the address from the model rather than from the
					// label.
					orderModel.setAddress(addressModel.getProvCity() + addressModel.getAddreee());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is created per click, and only the branch that needs it gives it a target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_confirm_order_date_picker:// 选择日期
			intent.setClass(this, DatePickerActivity.class);
			// priceModels may still be null here if the fee response has not arrived yet.
			intent.putExtra("key_price_model", priceModels);
			startActivityForResult(intent, chooseDateRequestCode);
			break;
		case R.id.ll_confirm_order_choose_address:// 选择地址
			intent.setClass(this, AddressListActivity.class);
			startActivityForResult(intent, chooseAddressRequestCode);
			break;
		case R.id.btn_confirm_order_confirm:// 下单
			if (orderType != phoneType) {// 非电话预约类型，要填日期并且有费用的
				// Checks the label rather than the date field; the label is filled only when a
				// non-empty date was accepted.
				if (TextUtils.isEmpty(tv_confirm_order_pinzhen_date.getText())) {
					tv_confirm_order_pinzhen_date.setFocusable(true);
					showToast(getString(R.string.choose_date_toast));
					return;
				}

				// Blocks both the case where no date was picked yet (fee still 0.0) and a picked
				// date whose fee is zero.
				if (totalFee <= 0.0) {
					showToast(getString(R.string.confirm_order_not_allow));
					return;
				}

				// The result arrives in onSuccess, which forwards the returned order number
				// through the handler.
				sendRequest(EpinzhenApplication.apiBaseUrl + subscribePath,
						buildOrderParams());
			} else {// 电话预约类型
				// Phone orders skip the subscribe request and open payment directly, then close
				// this screen.
				intent.setClass(this, OrderPayActivity.class);
				orderNo = "2016335486131";
				totalFee = 0.01;
				intent.putExtra("orderno", orderNo);
				intent.putExtra("key_total_fee", totalFee);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.iv_title_left:// 回到上个页面
			this.finish();
			break;
		case R.id.tv_title_right:// 进入出诊费说明页面
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("jump_to_webactivity_title", getString(R.string.order_money_introduction));
			intent.putExtra("jump_to_webactivity_url", EpinzhenApplication.apiBaseUrl + "/Index/jfgz");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fields common to every type come first; address is added only for visit orders and yzid only
	 * for outpatient orders, so a phone order carries neither.
	 */
	private RequestParams buildOrderParams() {
		RequestParams params = new RequestParams();
		params.put("userid", StringUtils.getUserId(this));
		params.put("doctorTitle", orderModel.getTitle());
		params.put("department", orderModel.getDepartment());
		params.put("type", orderModel.getType());
		params.put("jzdate", date);
		params.put("money", totalFee);
		if (orderType == visitType) {// 只有附近需要地址
			params.put("address", orderModel.getAddress());
		} else if (orderType == outpatientType) {// 只有门诊才有yzid
			params.put("yzid", orderModel.getYzid());
		}
		return params;
	}

	/**
	 * Only subscribeDocWhat is handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case subscribeDocWhat:
				// The order number and fee are written into the model so the next screen receives
				// them with it, and finish removes this screen from the back stack.
				orderModel.setOrderno(orderNo);
				orderModel.setPrice(totalFee);
				Intent intent = new Intent(ConfirmOrderActivity.this,
						ConfirmOrderMapActivity.class);
				intent.putExtra(orderModeKey, orderModel);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
