/*
 * Exercises the user's order screens under Robolectric against the HTTP service named by the
 * epinzhen.baseUrl system property. One test finds a seeded order in the list and follows it into
 * its details, the doctor page and a dial intent. Another moves a waiting order through visit
 * confirmation and then evaluation. A third creates an unpaid order over HTTP, then offers
 * repayment and cancels it. The details helper reopens the screen by order number and blocks until
 * the state label shows an expected text, so each step sees the server state left by the step
 * before.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavel.epinzhen.home.OrderListActivity;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.order.DoctorDetailsActivity;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.order.OrderEvaluateActivity;
import com.velvavel.epinzhen.order.OrderRepayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyOrdersTest extends AppTestBase {

    /** Order details as a pushed notification opens them: by order number. */
    private static OrderDetailsActivity details(String orderNo, String state) {
        // Builds the screen with only the "orderno" extra, so it has to load everything else
        // itself; setup() runs it through to the resumed state.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app(), OrderDetailsActivity.class)
                        .putExtra("orderno", orderNo)).setup().get();
        // The state label fills in after the request returns, so waiting for an exact state text
        // both synchronises with the load and checks that the server moved the order to that
        // state.
        waitFor(() -> state.equals(text(details, R.id.tv_order_details_order_state_toast)));
        return details;
    }

    private static void confirmDialog() {
        // Acts on the most recently shown dialog, so it must be called straight after the click
        // that opens the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /** Sets up an order directly on the API stand-in (what ConfirmOrderActivity would have made). */
    private static JSONObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("epinzhen.baseUrl") + path).openConnection();
        // setDoOutput(true) turns the connection into a POST that carries the form below as its
        // body.
        c.setDoOutput(true);
        // Closing the stream completes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and blocks for the answer; the whole body is
        // decoded as UTF-8 and parsed as one JSON object, and an error status makes getInputStream
        // throw, failing the test.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void myOrdersListsTheSeededOrdersAndOpensTheirDetails() {
        login();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.lv_order_list);
        // The list gets its adapter only once the orders have been loaded.
        waitFor(() -> view.getAdapter() != null);
        ListAdapter adapter = view.getAdapter();
        int pos = 0;
        // The seeded order is located by its number rather than by an assumed position in the
        // list.
        while (!"20160301100000001".equals(((OrderListItemModel) adapter.getItem(pos)).getOrderno())) {
            pos++;
        }
        // Passing a real row view mimics a tap, so the list's item listener receives the position
        // and id.
        view.performItemClick(adapter.getView(pos, null, view), pos, pos);
        Intent open = assertStarted(list, OrderDetailsActivity.class);

        // Details are built from the exact intent the list sent, which checks that the list passes
        // enough extras.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
        assertEquals("周医生", text(details, R.id.tv_order_details_order_medical_name));
        assertEquals("已评价", text(details, R.id.tv_order_details_order_state_toast));
        // An order that is already evaluated hides the evaluate button.
        assertEquals(View.GONE, details.findViewById(R.id.btn_order_details_evaluate).getVisibility());
        details.findViewById(R.id.tv_order_details_order_medical_info).performClick();
        Intent doctor = assertStarted(details, DoctorDetailsActivity.class);
        assertEquals("3", doctor.getStringExtra("doctorid"));
        // Tapping the customer service text must start a dial intent with a tel: URI.
        Intent call = click(details, R.id.tv_order_details_contact_custom_service);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));
    }

    @Test
    public void aWaitingOrderIsConfirmedThenEvaluatedWithFiveCharactersOrMore() {
        login();
        OrderDetailsActivity details = details("20160315080000003", "等待就诊");
        // In the waiting state the action button asks to confirm the visit; confirming the dialog
        // makes the screen finish.
        details.findViewById(R.id.btn_order_details_evaluate).performClick();
        confirmDialog();
        waitFor(details::isFinishing);

        // A fresh load shows the confirmed state, and the same button now starts the evaluation
        // screen.
        OrderDetailsActivity again = details("20160315080000003", "已确认就诊");
        Intent open = click(again, R.id.btn_order_details_evaluate);
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, open).setup().get();
        EditText input = evaluate.findViewById(R.id.edt_my_order_evaluate);
        // Three submits check validation in order: empty text is refused, four characters are
        // refused, and the five-character text is accepted.
        evaluate.findViewById(R.id.btn_evaluate_confirm).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        input.setText("医生很好");
        evaluate.findViewById(R.id.btn_evaluate_confirm).performClick();
        assertEquals("评价内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        input.setText("医生很专业");
        evaluate.findViewById(R.id.btn_evaluate_confirm).performClick();
        waitFor(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Hands RESULT_OK back to the details screen as the evaluation screen would, and the state
        // label must switch to evaluated.
        shadowOf(again).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("已评价", text(again, R.id.tv_order_details_order_state_toast));
        // A fresh load proves the evaluated state is stored on the server, not only shown locally.
        details("20160315080000003", "已评价");
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOrCancelledAndLeavesTheList() throws Exception {
        // Logs in as a separate user, id 3, so that the list holds only the order created below.
        login("3", "13800000002");
        // Creates a type 2 order of 50 through the subscribe endpoint and reads the generated
        // number from data.orderno.
        String orderNo = api("/Order/subscribe", "userid=3&doctorTitle=%E4%B8%BB%E6%B2%BB%E5%8C%BB%E5%B8%88"
                + "&department=%E9%AA%A8%E7%A7%91&jzdate=2099-1-1&money=50&type=2&address=x")
                .getJSONObject("data").getString("orderno");
        // The notice call is sent for the new order before the list opens; afterwards the list
        // shows exactly one order for this user.
        api("/Order/notice", "userid=3&orderno=" + orderNo);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.lv_order_list);
        waitFor(() -> view.getCount() == 1);
        // Position 0 is the only row; a null view is enough to trigger the item listener.
        view.performItemClick(null, 0, 0);
        Intent open = assertStarted(list, OrderDetailsActivity.class);

        OrderDetailsActivity details = details(orderNo, "待付款");
        // For an unpaid order the same action button reads pay-now and starts the repay screen
        // with the order as a serialized OrderListItemModel.
        assertEquals("立即支付", text(details, R.id.btn_order_details_evaluate));
        details.findViewById(R.id.btn_order_details_evaluate).performClick();
        Intent repay = assertStarted(details, OrderRepayActivity.class);
        assertEquals(orderNo, ((OrderListItemModel) repay.getSerializableExtra("key_order_list_item_model")).getOrderno());

        // The title's right action cancels the order once the dialog is confirmed, after which the
        // details screen finishes.
        details.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();
        waitFor(details::isFinishing);
        // Opening the cancelled order by number must produce the order-not-found toast.
        OrderDetailsActivity gone = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app(), OrderDetailsActivity.class).putExtra("orderno", orderNo)).setup().get();
        waitForToast("订单不存在");
        // no order to act on: the action button and the details text start nothing
        assertEquals(null, click(gone, R.id.btn_order_details_evaluate));
        assertEquals(null, click(gone, R.id.tv_order_details_order_medical_info));
        // the user's last order is gone: the list shows none
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> view.getCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_order_list_no_order).getVisibility());
    }
}
