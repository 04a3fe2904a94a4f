/*
 * Shows a pending order on a map and keeps the user waiting until a doctor accepts it. After the
 * map is set up, initOrderMarker places the user's marker, sends the first notice request and
 * starts a 500 ms Timer. Server replies come through onSuccess and timer ticks are posted to the
 * Handler, which does all view updates: it re-polls every 15 s while the notice status is not 1,
 * refreshes the colored count, and on acceptance stops the timer and opens the doctor dialog with
 * a pay button. Until then, back and cancel open a confirm dialog instead of leaving.
 */
package com.velvavel.epinzhen.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.OrderNoticeModel;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class ConfirmOrderMapActivity extends ActivityBase implements
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {

	// 订单号 Key
	public static final String EXTRA_ORDER_NO = "orderno";
	/**
	 * Key for the order price in the pay intent; CouponActivity also reads this key as its total
	 * fee.
	 */
	public static final String EXTRA_TOTAL_FEE = "key_total_fee";
	/**
	 * Appended to EpinzhenApplication.apiBaseUrl for every notice poll.
	 */
	private final String noticePath = "/Order/notice";

	@InjectView(R.id.map_view)
	MapView mapView;
	@InjectView(R.id.tv_notify_doctor)
	TextView tv_notify_doctor;

	private UiSettings uiSettings;
	private AMap map;
	private RequestParams noticeParams;

	/**
	 * Rendered waiting message: fontText, then the colored tick count, then behindText; on most
	 * ticks the count is replaced in place rather than rebuilt.
	 */
	SpannableStringBuilder waitingText;

	String fontText, behindText; // 等待后的提示语

	/** 当前订单详情 */
	private OrderListItemModel order;

	private Dialog cancelDialog, doctorDialog;
	private String orderNo;

	private String doctorId;
	private String userId;

	private double price;

	/** 客户端接单的医生数量 */
	int doctorCount = 1210;
	/** 等待时长 */
	Integer elapsedTicks = 0;

	/**
	 * Set in initOrderMarker; showCancelDialog turns the time since then into minutes.
	 */
	private long startTime;
	/** 取消是否查显示Dialog */
	boolean allowBack = false;
	/**
	 * Latest parsed notice reply; null until the first reply arrives, which is why MSG_TICK checks
	 * it before reading.
	 */
	OrderNoticeModel notice;
	TextView cancelText;

	/**
	 * Runs timerTask on its own thread every 500 ms; cancelled on acceptance, on the timeout tick,
	 * on confirmed cancel and in onDestroy.
	 */
	Timer timer;
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order_map_detials);

		// Views must be injected before mapView is used, and initUi must run before
		// initOrderMarker because setupMapControls assigns the map the marker is added to.
		ButterKnife.inject(this);
		mapView.onCreate(savedInstanceState);
		order = (OrderListItemModel) getIntent().getSerializableExtra(
				"key_order_mode");

		initUi();
		initOrderMarker();
	}

	@Override
	public void onSuccess(String pathName, int statusCode, String message,
			String content) {
		super.onSuccess(pathName, statusCode, message, content);
		// An empty body leaves notice unchanged and posts nothing, so no further poll gets queued.
		// Every reply is taken as a notice reply, since pathName is not checked.
		if (!TextUtils.isEmpty(content)) {
			notice = JSON.parseObject(content, OrderNoticeModel.class);
			handler.sendEmptyMessage(1);
		}
	}

	/** 客户端计数达到该值时仍未接单则提示取消 */
	private final int TIMEOUT_TICKS = 5000;

	private final int MSG_ACCEPTED = 2, MSG_TICK = 3, MSG_CANCELLED = 4,
			MSG_REQUEST = 5;
	/**
	 * Built on the main thread together with the activity, so messages posted from the timer
	 * thread are handled there; all view changes go through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Status 1 stores the reported doctor count for MSG_TICK to compare. Any other status
			// schedules the next poll, so polling stops once status 1 is seen.
			case 1:
				// 订单通知结果返回
				if (notice.getStatus() == 1) {
					doctorCount = notice.getDoctorcount(); // 接单医生个数
				} else {
					// 15秒后再次通知等待中的订单
					handler.sendEmptyMessageDelayed(MSG_REQUEST, 15 * 1000);
				}
				break;
			// Shows the last text, stops ticking and opens the doctor dialog. From then on back
			// leaves the screen, and the cancel action is hidden.
			case MSG_ACCEPTED:
				tv_notify_doctor.setText(waitingText);
				timer.cancel();
				createDoctorDialog(notice);
				doctorDialog.show();
				allowBack = true;
				cancelText.setVisibility(View.GONE);
				break;
			case MSG_TICK:
				// Only an accepted notice (status 1) leads to the accepted state. The check uses >=
				// so it is reached even if doctorCount arrives below the current tick.
				if (notice != null && notice.getStatus() == 1
						&& doctorCount <= elapsedTicks) {
					handler.sendEmptyMessage(MSG_ACCEPTED);
				} else {
					tv_notify_doctor.setText(waitingText);
				}
				break;
			// Posted only on tick TIMEOUT_TICKS, about 2500 s after start at 500 ms per tick. It
			// stops the timer and shows a toast but keeps the screen open.
			case MSG_CANCELLED:
				tv_notify_doctor.setText(waitingText);
				timer.cancel();
				showToast(getString(R.string.confirm_map_cancle_order_cancle));
				break;
			// Polls with the cached parameters from buildNoticeParams.
			case MSG_REQUEST:
				sendRequest(EpinzhenApplication.apiBaseUrl + noticePath,
						buildNoticeParams());
				break;
			}
		};
	};

	/**
	 * Needs the order extra and a user stored under this preference key. Without either, the
	 * activity finishes before any request or timer starts.
	 */
	private void initOrderMarker() {
		UserModel user = (UserModel) SharedPreferenceUtil.getObject(this,
				"com.velvavel.epinzhen.user", UserModel.class);
		if (order == null || user == null) {
			finish();
			return;
		}
		LatLng latLng = new LatLng(order.getLat(), order.getLng());
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_confirm_order_map_begin_piont));
		// Title and snippet carry the user name and avatar address that getInfoWindow reads back.
		markerOptions.title(user.getUsername());
		markerOptions.snippet(user.getHead());
		markerOptions.position(latLng);

		Marker marker = map.addMarker(markerOptions);
		marker.showInfoWindow();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));

		// 将订单和价格取出赋值到全局变量中
		price = order.getPrice();
		orderNo = order.getOrderno();

		// 取出当前时间作为开始等待时间
		startTime = System.currentTimeMillis();

		userId = user.getId();
		// 通知等待
		handler.sendEmptyMessage(MSG_REQUEST);
		// 开始客户端计数
		startWaitingTimer();
	}

	/** 开始客户端等待时长计时 */
	private void startWaitingTimer() {
		fontText = getString(R.string.confirm_order_span_font_string);
		behindText = getString(R.string.confirm_order_span_behand_string);

		waitingText = buildWaitingText(fontText, elapsedTicks.toString(),
				behindText);

		timerTask = new TimerTask() {
			@Override
			public void run() {
				elapsedTicks++;
				// updateWaitingCount overwrites as many characters as the new count has digits,
				// which only fits while the digit count is unchanged. At 10, 100 and 1000 the
				// count gains a digit, so the text is rebuilt instead; going from 9 to 10 by
				// replacement would swallow the first character of behindText.
				switch (elapsedTicks) {
				case 10:
				case 100:
				case 1000:
					refreshWaitingText();
					handler.sendEmptyMessage(MSG_TICK);
					break;
				case TIMEOUT_TICKS:
					updateWaitingCount();
					handler.sendEmptyMessage(MSG_CANCELLED);
					break;
				default:
					updateWaitingCount();
					handler.sendEmptyMessage(MSG_TICK);
					break;
				}
			}
		};
		timer = new Timer();
		// With no initial delay, the first tick (count 1) runs at once, and then one tick follows
		// every 500 ms.
		timer.schedule(timerTask, 0, 500l);
	}

	/**
	 * Fills the params once and returns the same object afterwards, so userId and orderNo are
	 * captured on the first poll; initOrderMarker sets both before that poll.
	 */
	final RequestParams buildNoticeParams() {
		if (noticeParams != null) {
			return noticeParams;
		} else {
			noticeParams = new RequestParams();
		}
		noticeParams.put("userid", userId);
		noticeParams.put("orderno", orderNo);
		return noticeParams;
	}

	/**
	 * Colors only the middle part with color_main: with a 4-character fontText and dynamicText
	 * "12", the span covers indexes 4 to 6. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right
	 * after the count join the span.
	 */
	private SpannableStringBuilder buildWaitingText(String fontText,
			String dynamicText, String behindText) {
		SpannableStringBuilder ssbb = new SpannableStringBuilder();
		ssbb.append(fontText);
		ssbb.append(dynamicText);
		ssbb.append(behindText);
		ssbb.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_main)), fontText.length(),
				fontText.length() + dynamicText.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssbb;
	}

	private void initUi() {
		initTitleBar();
		initMap();
	}

	final void refreshWaitingText() {
		waitingText = buildWaitingText(fontText, elapsedTicks.toString(),
				behindText);
		updateWaitingCount();
	}

	/**
	 * Replaces the digits right after fontText with the current count. This is correct only when
	 * the count has as many digits as the text it replaces.
	 */
	final void updateWaitingCount() {
		waitingText.replace(fontText.length(), fontText.length()
				+ elapsedTicks.toString().length(), elapsedTicks.toString());
	}

	/**
	 * Fills the pay dialog from the accepted notice and keeps doctorId for the doctor-info click.
	 * The message reuses buildWaitingText to color the notice's cztime between two strings.
	 */
	private void createDoctorDialog(OrderNoticeModel notice) {
		doctorDialog = new Dialog(this, R.style.dialog_style);
		View view = View.inflate(this, R.layout.dialog_pay_layout, null);
		TextView tv_hospital, tv_doctor_name, tv_doctor_department, tv_dialog_msg, tv_doctor_title;
		LinearLayout ll_doctor_info;
		tv_dialog_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
		tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
		tv_doctor_title = (TextView) view.findViewById(R.id.tv_doctor_title);
		tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
		tv_doctor_department = (TextView) view.findViewById(R.id.tv_doctor_department);
		ll_doctor_info = (LinearLayout) view.findViewById(R.id.ll_doctor_info);
		ll_doctor_info.setOnClickListener(this);
		doctorId = notice.getDoctorid();
		ImageView iv_doctor_icon = (ImageView) view
				.findViewById(R.id.iv_doctor_icon);
		ImageLoader.getInstance().displayImage(notice.getHead(), iv_doctor_icon,
				EpinzhenApplication.displayImageOptions);
		tv_doctor_name.setText(notice.getUsername());
		tv_hospital.setText(notice.getHotpital());
		tv_doctor_department.setText(notice.getDepartment());
		tv_doctor_title.setText(notice.getTitle());
		SpannableStringBuilder dialogText = buildWaitingText(
				getString(R.string.confirm_map_order_dialog_front_text),
				notice.getCztime(),
				getString(R.string.confirm_map_order_dialog_behand_text));
		tv_dialog_msg.setText(dialogText);
		doctorDialog.setCanceledOnTouchOutside(false);
		doctorDialog.setContentView(view);
		view.findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	/**
	 * Description：显示地图
	 */
	private void initMap() {
		setupMapControls();
		map.setInfoWindowAdapter(this);
		map.setOnMapLoadedListener(this);
	}

	/**
	 * The map is fetched from mapView only once; zoom buttons and the scale bar are switched on.
	 */
	private void setupMapControls() {
		if (map == null) {
			map = mapView.getMap();
		}
		uiSettings = map.getUiSettings();
		// 是否允许显示缩放按钮
		uiSettings.setZoomControlsEnabled(true);
		// 控制比例尺控件是否显示
		uiSettings.setScaleControlsEnabled(true);
	}

	/**
	 * Description：显示标题栏
	 */
	private void initTitleBar() {
		// 标题
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.order_waiting);
		// 左边
		ImageView leftImage = (ImageView) findViewById(R.id.iv_title_left);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(this);
		// 右边
		cancelText = (TextView) findViewById(R.id.tv_title_right);
		cancelText.setText(R.string.publi_cancle);
		cancelText.setVisibility(View.VISIBLE);
		cancelText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_doctor_info:
			if (!TextUtils.isEmpty(doctorId)) {
				Intent intent = new Intent(this, DoctorDetailsActivity.class);
				intent.putExtra("doctorid", doctorId);
				startActivity(intent);
			}
			break;
		case R.id.btn_dialog_confirm:
			// Confirming the cancel dialog stops the timer and closes the screen.
			timer.cancel();
			cancelDialog.dismiss();
			finish();
			break;
		case R.id.btn_dialog_cancle:
			cancelDialog.dismiss();
			break;
		case R.id.btn_pay:
			// Hands the order number and price on to OrderPayActivity, then leaves this screen.
			Intent payOrderIntent = new Intent(this, OrderPayActivity.class);
			payOrderIntent.putExtra(EXTRA_ORDER_NO, orderNo);
			payOrderIntent.putExtra(EXTRA_TOTAL_FEE, price);
			startActivity(payOrderIntent);
			doctorDialog.dismiss();
			finish();
			break;
		case R.id.iv_title_left:
			// After acceptance the back arrow leaves directly; before that it asks for cancel
			// confirmation, just like tv_title_right.
			if (allowBack) {
				super.onBackPressed();
				return;
			}
			showCancelDialog();
			break;
		case R.id.tv_title_right:
			showCancelDialog();
			break;
		}
	}

	private void showCancelDialog() {

		// 计算用户等待分钟数
		long period = System.currentTimeMillis() - startTime;
		// Integer division floors to whole minutes before rounding, then one is added: 90000 ms
		// gives 1 then 2, and anything under a minute gives 1.
		int minute = Math.round(period / (1000 * 60));
		minute += 1;

		createCancelDialog(getString(R.string.cancle_order_title),
				getString(R.string.cancle_order_message_format, minute),
				R.layout.dialog_layout);
		cancelDialog.show();
	}

	/**
	 * Description：创建 取消订单 的dialog
	 */
	private void createCancelDialog(String title, String message, int layoutId) {
		// 创建Dialog
		cancelDialog = new Dialog(this, R.style.dialog_style);
		// Builds a new dialog on every call, replacing the previous cancelDialog reference. Both
		// buttons route back to onClick.
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		cancelDialog.setContentView(view);
		TextView tv_dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		TextView tv_dialog_msg = (TextView) view
				.findViewById(R.id.tv_dialog_msg);
		tv_dialog_msg.setText(message);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_dialog_cancle);
		cancelBtn.setOnClickListener(this);
		Button confirmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm);
		confirmBtn.setOnClickListener(this);
		cancelDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		mapView.onDestroy();
		// Drops a queued 15 s re-poll so no request is sent after destroy; the timer is cancelled
		// above so it stops posting ticks.
		handler.removeMessages(MSG_REQUEST);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Builds the whole window for the order marker from the title (user name) and snippet
		// (avatar address) set in initOrderMarker; getInfoContents returns null.
		View view = LayoutInflater.from(this).inflate(
				R.layout.confirm_order_window_info_layout, null);
		TextView mapInfoUsername = (TextView) view
				.findViewById(R.id.tv_confirm_order_map_username);
		ImageView userIconImageView = (ImageView) view
				.findViewById(R.id.iv_confirm_order_map_usericon);
		mapInfoUsername.setText(marker.getTitle());
		ImageLoader.getInstance().displayImage(marker.getSnippet(), userIconImageView,
				EpinzhenApplication.displayImageOptions);
		return view;
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title back arrow: the screen can be left only after acceptance.
		if (allowBack) {
			super.onBackPressed();
		} else {
			showCancelDialog();
		}
	}

}
