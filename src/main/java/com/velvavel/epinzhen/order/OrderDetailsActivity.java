/*
 * Shows one order and lets the user act on it according to its status: pay, confirm treatment,
 * evaluate or cancel. onCreate binds the views and shows the loading view. loadOrder then either
 * takes the order from the intent's serialized model or fetches it from orderInfoPath by order
 * number or prepay id, sending the user to LoginActivity first when no user id is stored. The
 * network callbacks post message codes to handler, which renders the order through showOrder or
 * finishes after a confirm or cancel. Every click, including the dialog buttons, goes through
 * onClick. Results from the repay, evaluate and login screens return in onActivityResult, which
 * updates the screen in place and sets orderChanged so that finish reports RESULT_OK.
 */
package com.velvavel.epinzhen.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.loopj.android.http.RequestParams;

/**
 * 当页面需要先加载数据的时候 并且等待时间可能会较长的时候 可以显示这个加载数据时候的对话框 UpView:LoadingUpView  <br/>
 * 显示数据之后 给用户提供选择或者操作 按钮用来判断用户的下一步行为 Button : btn_order_details_evaluate  <br/> 如果有其他操作按钮 可以使用
 * 右上角的Title bar 来取代之
 */
public class OrderDetailsActivity extends ActivityBase implements
        View.OnClickListener {
    @InjectView(R.id.tv_order_details_order_medical_name)
    TextView tv_order_details_order_medical_name;
    @InjectView(R.id.tv_order_details_contact_custom_service)
    TextView tv_order_details_contact_custom_service;

    @InjectView(R.id.tv_order_details_order_state_toast)
    TextView tv_order_details_order_state_toast;

    @InjectView(R.id.tv_order_details_medical_type)
    TextView tv_order_details_medical_type;
    @InjectView(R.id.tv_order_details_address)
    TextView tv_order_details_address;
    @InjectView(R.id.tv_order_details_date)
    TextView tv_order_details_date;
    @InjectView(R.id.tv_order_details_department)
    TextView tv_order_details_department;
    @InjectView(R.id.tv_order_details_order_medical_info)
    TextView tv_order_details_order_medical_info;
    @InjectView(R.id.tv_order_details_doctor_title)
    TextView tv_order_details_doctor_title;
    @InjectView(R.id.btn_order_details_evaluate)
    Button btn_order_details_evaluate;

    private Dialog confirmDialog;
    private Dialog cancelDialog;
    /**
     * Set to true just before confirmDialog is shown and to false before cancelDialog is shown.
     * Both dialogs route their buttons to the same onClick, so this flag decides which request is
     * sent and which dialog is dismissed.
     */
    private boolean confirmAction;
    /**
     * Assigned in initTitleBar with the cancel label. showOrder makes it visible and clickable
     * only for unpaid accepted orders and for orders not yet accepted.
     */
    private TextView titleRightView;

    /**
     * Set after payment or evaluation returns RESULT_OK; finish then reports RESULT_OK to the
     * activity that started this one.
     */
    private boolean orderChanged;

    /**
     * 显示数据的Model
     */
    OrderListItemModel orderModel;

    /**
     * Shown in initViews and dismissed either by showOrder or by the failure message in handler.
     */
    LoadingUpView loadingView;

    /**
     * Intent extra keys read by loadOrder. A model takes precedence over an order number, which
     * takes precedence over a prepay id.
     */
    public static final String ORDER_MODEL_EXTRA = "OrderListItemModel";
    public static final String ORDER_NO_EXTRA = "orderno";
    public static final String PREPAY_ID_EXTRA = "prepay_id";

    /**
     * When confirming, prepayId is preferred over orderNo. orderNo is also overwritten by
     * showOrder from the loaded model.
     */
    private String prepayId;
    private String userId;
    private String orderNo;

    /**
     * These paths are appended to EpinzhenApplication.apiBaseUrl. onSuccess tells the responses
     * apart with url.contains, so no path may contain another.
     */
    private final String orderInfoPath = "/Order/orderInfo";
    private final String confirmPath = "/Order/confirm";
    private final String cancelPath = "/Order/canel";
    /**
     * Handler codes used next to 1 (order loaded) and 2 (request failed).
     */
    private final int confirmMessageWhat = 3;
    private final int cancelMessageWhat = 4;
    /**
     * Request codes for onActivityResult; the login screen uses the literal 1000.
     */
    private final int evaluateRequestCode = 10;
    private final int repayRequestCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Injection must follow setContentView because the finder searches the content view.
        // initViews must run before loadOrder because showOrder uses the views and loadingView.
        ButterKnife.inject(this);

        initViews();
        loadOrder();

    }

    /**
     * Reads the three extras and the stored user id. It then shows the order directly, or requests
     * it, or starts the login screen.
     */
    private void loadOrder() {
        orderModel = (OrderListItemModel) getIntent().getSerializableExtra(
                ORDER_MODEL_EXTRA);
        orderNo = getIntent().getStringExtra(ORDER_NO_EXTRA);
        prepayId = getIntent().getStringExtra(PREPAY_ID_EXTRA);

        userId = StringUtils.getUserId(this);

        if (orderModel != null) {
            // 直接显示
            showOrder(orderModel);
        } else {
            // Example: no model, orderNo "A1" and a stored user id gives a request to
            // orderInfoPath with userid and orderno=A1. If the model, orderNo and prepayId are all
            // empty, nothing is requested.
            if (!TextUtils.isEmpty(orderNo)) {

                // With no user id, login is started with code 1000. onActivityResult calls
                // loadOrder again after a successful login and finishes otherwise.
                if (TextUtils.isEmpty(userId)) {
                    startActivityForResult(new Intent(this,
                            LoginActivity.class), 1000);

                } else {
                    String requestUrl = EpinzhenApplication.apiBaseUrl + orderInfoPath;
                    RequestParams params = buildParams("orderno", orderNo);

                    sendRequest(requestUrl, params);

                }
            } else {
                if (!TextUtils.isEmpty(prepayId)) {

                    if (TextUtils.isEmpty(userId)) {
                        startActivityForResult(new Intent(this,
                                LoginActivity.class), 1000);

                    } else {

                        String requestUrl = EpinzhenApplication.apiBaseUrl + orderInfoPath;
                        RequestParams params = buildParams("prepay_id", prepayId);

                        sendRequest(requestUrl, params);
                    }
                }
            }
        }
    }

    /**
     * Responses are matched by path. Work is posted to handler, which was created with the
     * activity on the main thread's looper, so view changes run on that thread.
     */
    @Override
    public void onSuccess(String url, int statusCode, String msg,
                          String body) {
        super.onSuccess(url, statusCode, msg, body);
        if (url.contains(orderInfoPath)) {
            // The whole body is parsed as an OrderListItemModel and replaces any previous model
            // before message 1 renders it.
            orderModel = JSON
                    .parseObject(body, OrderListItemModel.class);

            handler.sendEmptyMessage(1);

        } else if (url.contains(confirmPath)) {
            handler.sendEmptyMessage(confirmMessageWhat);
        } else if (url.contains(cancelPath)) {
            handler.sendEmptyMessage(cancelMessageWhat);
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String msg,
                          String body) {
        super.onFailure(url, statusCode, msg, body);
        // A failure of any of the three requests only dismisses the loading view. The confirm and
        // cancel dialogs were already dismissed in onClick.
        handler.sendEmptyMessage(2);

    }

    /**
     * Runs posted codes on the main thread: 1 renders orderModel, 2 hides the loading view, and 3
     * and 4 close the screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showOrder(orderModel);
                    break;

                case 2:
                    // 关闭
                    loadingView.dismiss();

                    break;

                // Confirm and cancel both end the screen with RESULT_OK, because the order on the
                // server has changed.
                case confirmMessageWhat:
                    setResult(RESULT_OK);
                    finish();

                    break;

                case cancelMessageWhat:
                    setResult(RESULT_OK);
                    finish();

                    break;

                default:
                    break;
            }

        };
    };

    /**
     * The parameter shadows the field of the same name. Example: type 2, isjiedan 1 and status 3
     * shows the doctor name, cztime, the wait-for-treatment text, and a button labelled confirm
     * treatment.
     */
    private void showOrder(OrderListItemModel orderModel) {
        // 更新数据 与界面

        orderNo = orderModel.getOrderno();

        tv_order_details_doctor_title.setText(orderModel.getTitle());
        tv_order_details_department.setText(orderModel.getDepartment());
        tv_order_details_address.setText(orderModel.getAddress());

        // Types other than 1 and 2 leave the type text and info text as the layout sets them.
        switch (orderModel.getType()) {
            // 出诊
            case 2:
                tv_order_details_medical_type
                        .setText(getString(R.string.medical_type_visit));
                tv_order_details_order_medical_info
                        .setText(getString(R.string.order_details_doctor_details));

                break;

            // 门诊
            case 1:
                tv_order_details_medical_type
                        .setText(getString(R.string.medical_type_outpatient));
                tv_order_details_order_medical_info
                        .setText(getString(R.string.order_details_station_details));
                break;

            default:
                break;
        }

        // 设置就诊人
        if (orderModel.getType() == 2) {
            // For house visits the doctor name appears only once the order is accepted (isjiedan
            // 1). Outpatient orders always show yzname.
            if (orderModel.getIsjiedan() == 1) {
                tv_order_details_order_medical_name.setText(orderModel
                        .getDoctorname());
            } else {
                tv_order_details_order_medical_name
                        .setText(R.string.order_details_state_waiting_get);
            }
        } else {
            tv_order_details_order_medical_name.setText(orderModel.getYzname());
        }

        // 设置时间
        if (orderModel.getIsjiedan() == 1) {
            // 接单后显示
            tv_order_details_date.setText(orderModel.getCztime());

            // Statuses 2 and 5 hide the action button. Statuses outside 1 to 5 leave the state
            // text and button unchanged.
            switch (orderModel.getStatus()) {

                // 1 待付款
                case 1:

                    // 右上角点亮 并且添加监听
                    titleRightView.setVisibility(View.VISIBLE);
                    // Cancelling through the title bar is enabled only here and for orders not yet
                    // accepted.
                    titleRightView.setOnClickListener(this);

                    tv_order_details_order_state_toast
                            .setText(getString(R.string.order_details_state_waiting_pay));
                    btn_order_details_evaluate
                            .setText(getString(R.string.order_pay_now));

                    break;

                // 2 已经过期
                case 2:

                    tv_order_details_order_state_toast
                            .setText(getString(R.string.order_details_state_pay_overdue));

                    btn_order_details_evaluate.setVisibility(View.GONE);

                    break;

                // 3 等待就诊
                case 3:

                    tv_order_details_order_state_toast
                            .setText(getString(R.string.order_details_state_wait_treatment));
                    btn_order_details_evaluate
                            .setText(getString(R.string.order_details_confirm_treatment));

                    break;

                // 4 已经确认就诊
                case 4:

                    tv_order_details_order_state_toast
                            .setText(getString(R.string.order_details_state_confirmed_treatment));
                    btn_order_details_evaluate
                            .setText(getString(R.string.order_details_evluate));

                    break;
                // 5 已经评价
                case 5:
                    showEvaluated();

                    break;

                default:
                    break;
            }
        } else {
            // For an order not yet accepted, jzdate is shown, cancel is enabled and the action
            // button is hidden.
            tv_order_details_date.setText(orderModel.getJzdate());

            // 这是用户未接单 爽空期间 用户取消订单按钮
            // 亮了
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setOnClickListener(this);
            tv_order_details_order_state_toast
                    .setText(getString(R.string.order_details_state_waiting_get_toast));
            btn_order_details_evaluate.setVisibility(View.GONE);
        }

        // 隐藏这块区域
        loadingView.dismiss();
    }

    /**
     * 评价完成后的显示样式
     */
    private void showEvaluated() {
        // Used both for status 5 and after the evaluate screen returns RESULT_OK.
        tv_order_details_order_state_toast.setText(getString(R.string.order_details_state_evaluated));
        btn_order_details_evaluate.setVisibility(View.GONE);
    }

    /**
     * The loading view stays up until showOrder or a failure dismisses it.
     */
    private void initViews() {
        initTitleBar();
        /**
         * 数据显示对话框 默认会显示 等用数据显示出来之后需要让他消失 UI效果而已
         */
        loadingView = new LoadingUpView(this, true);
        loadingView.show();
        btn_order_details_evaluate.setOnClickListener(this);
        tv_order_details_contact_custom_service.setOnClickListener(this);
        tv_order_details_order_medical_info.setOnClickListener(this);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title))
                .setText(R.string.order_details);

        ImageView titleLeftView = (ImageView) findViewById(R.id.iv_title_left);
        titleLeftView.setVisibility(View.VISIBLE);
        titleLeftView.setOnClickListener(this);

        // The right title view gets its label here but is only shown later by showOrder.
        titleRightView = (TextView) findViewById(R.id.tv_title_right);
        titleRightView.setText(getString(R.string.cancle));
    }

    /**
     * A single listener serves the screen views, the back arrow, the title cancel and both
     * dialogs' buttons. The fresh Intent is used only by the branches that start another activity.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            // 显示详情
            case R.id.tv_order_details_order_medical_info:
                // 判断就诊方式
                if (orderModel == null) {
                    break;
                }
                // Type 1 opens station details by yzid. Type 2 opens doctor details by doctorid,
                // but only after a doctor has been assigned.
                if (orderModel.getType() == 1) {
                    // 门诊详情
                    intent.setClass(this, MedicalStationDetailsActivity.class);
                    intent.putExtra("id",
                            orderModel.getYzid());
                    startActivity(intent);
                } else if (orderModel.getType() == 2) {
                    // 出诊显示医生详情

                    // 判断是不是已经接单了
                    if (orderModel.getDoctorid() == null || orderModel.getDoctorid().isEmpty()) {
                        showToast(getString(R.string.order_details_no_doctor_info_toast));

                    } else {
                        intent.setClass(this, DoctorDetailsActivity.class);
                        intent.putExtra("doctorid",
                                orderModel.getDoctorid());
                        startActivity(intent);
                    }
                }


                break;

            // 联系客服
            case R.id.tv_order_details_contact_custom_service:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;

            // 各种操作：支付 确认就诊 评价
            case R.id.btn_order_details_evaluate:

                // orderModel stays null until a load completes, so early presses do nothing.
                if (orderModel != null) {
                    handleActionClick(intent);
                }
                break;

            case R.id.btn_dialog_confirm:

                // Confirm sends prepay_id when present and otherwise orderno. If both are empty,
                // nothing is sent, but the dialog is still closed.
                if (confirmAction) {
                    // 确认订单
                    if (!TextUtils.isEmpty(prepayId)) {
                        sendRequest(
                                EpinzhenApplication.apiBaseUrl + confirmPath,
                                buildParams("prepay_id", prepayId));

                    } else {
                        if (!TextUtils.isEmpty(orderNo)) {
                            sendRequest(
                                    EpinzhenApplication.apiBaseUrl + confirmPath,
                                    buildParams("orderno", orderNo));

                        }
                    }
                    confirmDialog.dismiss();
                } else {
                    // 取消订单
                    sendRequest(EpinzhenApplication.apiBaseUrl + cancelPath,
                            buildParams("orderno", orderNo));
                    cancelDialog.dismiss();
                }

                break;

            case R.id.btn_dialog_cancle:
                // 关闭
                if (confirmAction) {
                    confirmDialog.dismiss();
                } else {
                    cancelDialog.dismiss();
                }
                break;
            // 返回
            case R.id.iv_title_left:

                // Back closes the screen and reports RESULT_OK when the order changed here.
                if (orderChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            // 取消订单
            case R.id.tv_title_right:

                // The cancel dialog is built once on first use and reused after that.
                if (cancelDialog == null) {
                    cancelDialog = createDialog(
                            getString(R.string.order_details_cancle_order_title),
                            getString(R.string.order_details_cancle_order_msg));
                }

                confirmAction = false;
                cancelDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Adds userid and the given key only when userId is non-empty, and otherwise returns empty
     * params. Example: userId "42", key "orderno", value "A1" gives userid=42 and orderno=A1.
     */
    private RequestParams buildParams(String key, String value) {
        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(userId)) {

            params.put("userid", userId);
            params.put(key, value);
        }
        return params;
    }

    /**
     * Status 1 opens OrderRepayActivity with the whole model. Status 3 asks for confirmation.
     * Status 4 opens the evaluate screen with the order number. Any other status does nothing.
     */
    private void handleActionClick(Intent intent) {
        switch (orderModel.getStatus()) {

            // 1 待付款 在OrderRepayActivity 中支付
            case 1:

                intent.setClass(this, OrderRepayActivity.class);
                intent.putExtra("key_order_list_item_model", orderModel);
                startActivityForResult(intent, repayRequestCode);
                break;
            // 3 等待就诊 确认就诊
            case 3:


                if (confirmDialog == null) {
                    confirmDialog = createDialog(
                            getString(R.string.order_detilas_dialog_title_toast),
                            getString(R.string.order_detilas_dialog_msg_toast));
                }

                confirmAction = true;
                confirmDialog.show();

                break;
            // 4 已确认就诊 去评价
            case 4:
                Intent evaluateIntent = new Intent(this,
                        OrderEvaluateActivity.class);
                evaluateIntent.putExtra("orderno", orderModel.getOrderno());

                startActivityForResult(evaluateIntent, evaluateRequestCode);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, except for login, where they close the screen.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // 评价订单 显示评价完成
                case evaluateRequestCode:

                    // The update is synchronous, so the loading view is shown and hidden
                    // immediately around it.
                    loadingView.show();
                    // 修改UI操作
                    showEvaluated();

                    orderChanged = true;
                    loadingView.dismiss();
                    break;

                // 支付后回到这里 更改状态
                case repayRequestCode:

                    loadingView.show();
                    // 显示等待就诊
                    markTreatmentConfirmed();

                    orderChanged = true;
                    loadingView.dismiss();
                    break;

                case 1000:

                    // 再次判断用户Id是否有值 没有值直接退出
                    userId = StringUtils.getUserId(this);
                    if (TextUtils.isEmpty(userId)) {
                        finish();
                    } else {
                        loadOrder();
                    }

                    break;

            }
        } else if (requestCode == 1000) {
            finish();
        }
    }

    /**
     * Every exit passes through here, including the handler's finish calls and the back arrow, so
     * RESULT_OK is reported whenever orderChanged is set.
     */
    @Override
    public void finish() {

        if (orderChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Sets the local status to 3, so the next button press opens the confirm dialog, and updates
     * the state text and button label to match.
     */
    private void markTreatmentConfirmed() {
        orderModel.setStatus(3);

        tv_order_details_order_state_toast
                .setText(getString(R.string.order_details_state_wait_treatment));
        btn_order_details_evaluate
                .setText(getString(R.string.order_details_confirm_treatment));
    }

    /**
     * 创建提示Dialog
     */
    private Dialog createDialog(String title, String msg) {

        // The dialog cannot be dismissed with back or by touching outside it, so the user must
        // press one of its two buttons. Both buttons are handled in onClick.
        Dialog dialog = new Dialog(this, R.style.dialog_style);

        View dialogView = View.inflate(this, R.layout.dialog_layout, null);

        TextView titleView, msgView;
        Button cancleBtn, confirmBtn;
        titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        msgView = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);

        cancleBtn = (Button) dialogView.findViewById(R.id.btn_dialog_cancle);
        confirmBtn = (Button) dialogView.findViewById(R.id.btn_dialog_confirm);

        confirmBtn.setText(getString(R.string.confirm));
        cancleBtn.setText(getString(R.string.cancle));

        titleView.setText(title);
        msgView.setText(msg);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        return dialog;

    }
}
