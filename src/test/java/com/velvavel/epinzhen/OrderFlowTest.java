/*
 * Drives the ordering flow screen by screen: confirming an order with a priced date and an
 * address, waiting on the order map until a doctor takes it, the phone consultation path through a
 * timed wait to payment, and the links out of the order state and order map screens. Each step
 * builds the next activity from the intent the previous screen started, and results travel back
 * through receiveResult. Dates come from TODAY, so expectations about the month grid, weekday fees
 * and the shown date follow the real calendar at run time.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.order.AddressListActivity;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.ConfirmOrderMapActivity;
import com.velvavel.epinzhen.order.DatePickerActivity;
import com.velvavel.epinzhen.order.DescribeSymptomsActivity;
import com.velvavel.epinzhen.order.DoctorDetailsActivity;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.order.OrderEvaluateActivity;
import com.velvavel.epinzhen.order.OrderMapDetailsActivity;
import com.velvavel.epinzhen.order.OrderPayActivity;
import com.velvavel.epinzhen.order.OrderStateActivity;
import com.velvavel.epinzhen.order.PhoneOrderDetailsActivity;
import com.velvavel.epinzhen.order.TakeOrderDetailsActivity;
import com.velvavel.epinzhen.order.WaitingTakeOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

public class OrderFlowTest extends AppTestBase {

    /**
     * Captured once, so every date the tests tap or compare comes from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private static Intent click(Activity activity, int id, Class<?> expected) {
        // Clicks the view and requires that it started an activity of the expected class,
        // returning that intent.
        activity.findViewById(id).performClick();
        return assertStarted(activity, expected);
    }

    /** Taps a day of this month on the month view, where the user sees it. */
    private static void tap(View picker, int day) {
        // Cell index in a Sunday-first grid: getValue() runs from 1 for Monday to 7 for Sunday, so
        // % 7 gives the number of blank leading cells. If the month starts on a Wednesday (3), day
        // 10 lands in cell 3 + 9 = 12, which is column 5 of row 1.
        int cell = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day - 1;
        // x is the centre of the cell's column within seven equal columns.
        float x = picker.getWidth() / 7f * (cell % 7 + 0.5f);
        // The height is split into eight bands, with weeks starting two bands down and the tap in
        // the middle of its band; row 1 gives 3.5/8 of the height.
        float y = picker.getHeight() / 8f * (cell / 7 + 2.5f);
        // A down and an up at the same point, 10 ms apart, form a tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void confirmOrderPicksAPricedDayAndAnAddressThenSubscribes() {
        login();
        ConfirmOrderActivity activity = confirm(2, "主任医师");
        // Confirming before any date is chosen only raises a toast.
        activity.findViewById(R.id.btn_confirm_order_confirm).performClick();
        assertEquals("请选择就诊日期", getTextOfLatestToast());

        Intent[] pick = new Intent[1];
        // Reopens the picker until its intent carries the price model, since prices load
        // asynchronously; the one-element array lets the lambda hand the intent out.
        waitFor(() -> (pick[0] = click(activity, R.id.ll_confirm_order_date_picker, DatePickerActivity.class))
                .getSerializableExtra("key_price_model") != null);
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick[0]).setup().get();
        View month = picker.findViewById(R.id.date_picker);
        int day = TODAY.getDayOfMonth();
        // A day a week ahead is expected to be unbookable; when that would pass the month's end
        // the 1st is used, which then cannot be today.
        tap(month, day + 7 <= TODAY.lengthOfMonth() ? day + 7 : 1);
        assertEquals("该日期不可预约，请重新选择", getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Today is bookable, and picking it finishes the picker.
        tap(month, day);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        // For this title Saturday and Sunday (values 6 and 7) cost 144 and weekdays cost 120.
        double fee = TODAY.getDayOfWeek().getValue() > 5 ? 144 : 120;
        assertEquals(fee, Double.parseDouble(picked.getStringExtra("key_total_fee")), 0.001);

        // The address list answers with an AddressModel under "AddressModel", whose province-city
        // and street are joined into the order address.
        Intent addresses = click(activity, R.id.ll_confirm_order_choose_address, AddressListActivity.class);
        AddressModel address = new AddressModel();
        address.setProvCity("北京市北京市西城区");
        address.setAddreee("金融街9号");
        shadowOf(activity).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra("AddressModel", address));

        // Gets both the picker's launch intent and its result, and returns the intent that carries
        // the order model.
        OrderListItemModel order = (OrderListItemModel) subscribe(activity, pick[0], picked)
                .getSerializableExtra("key_order_mode");
        // The shown date uses the month and day without zero padding.
        assertEquals(TODAY.getYear() + "年" + TODAY.getMonthValue() + "月" + day + "日",
                text(activity, R.id.tv_confirm_order_pinzhen_date));
        assertEquals("北京市北京市西城区金融街9号", order.getAddress());
        assertEquals(fee, order.getPrice(), 0.001);
    }

    @Test
    public void aDayNeedsAPriceFromAKnownTitleAndAFeeAboveZero() {
        login();
        // An unknown doctor title gives a toast and no prices, so even today cannot be picked.
        ConfirmOrderActivity activity = confirm(1, "住院医师");
        waitForToast("未知的医生职称");
        Intent pick = click(activity, R.id.ll_confirm_order_date_picker, DatePickerActivity.class);
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick).setup().get();
        tap(picker.findViewById(R.id.date_picker), TODAY.getDayOfMonth());
        assertEquals("该日期不可预约，请重新选择", getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Returns a date with fee "0" straight to the screen, skipping the picker; confirming must
        // then refuse with the no-fee toast and start nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("key_date", "2099-1-2").putExtra("key_total_fee", "0"));
        activity.findViewById(R.id.btn_confirm_order_confirm).performClick();
        assertEquals("该日期暂无出诊费用，无法下单", getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMapWaitsForTheDoctorWhoTakesTheOrderThenPays() {
        login();
        Intent map = newOrder();
        OrderListItemModel order = (OrderListItemModel) map.getSerializableExtra("key_order_mode");

        ConfirmOrderMapActivity activity = Robolectric.buildActivity(ConfirmOrderMapActivity.class, map).setup().get();
        // Cancelling through the title action asks for confirmation, and the dialog text reports
        // how long the user has waited.
        activity.findViewById(R.id.tv_title_right).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("您已等待1分钟，确定要取消订单吗？",
                ((TextView) cancel.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Choosing cancel closes the dialog and leaves the map open.
        cancel.findViewById(R.id.btn_dialog_cancle).performClick();
        assertFalse(cancel.isShowing());
        assertFalse(activity.isFinishing());

        // The next dialog shown announces the doctor who took the order.
        waitFor(() -> ShadowDialog.getLatestDialog() != cancel);
        Dialog doctor = ShadowDialog.getLatestDialog();
        assertTrue(doctor.isShowing());
        assertEquals("刘医生", ((TextView) doctor.findViewById(R.id.tv_doctor_name)).getText().toString());
        doctor.findViewById(R.id.ll_doctor_info).performClick();
        assertEquals("1", assertStarted(activity, DoctorDetailsActivity.class).getStringExtra("doctorid"));
        // Pay starts the pay screen with this order number and fee 50, then finishes the map.
        doctor.findViewById(R.id.btn_pay).performClick();
        Intent pay = assertStarted(activity, OrderPayActivity.class);
        assertEquals(order.getOrderno(), pay.getStringExtra("orderno"));
        assertEquals(50, pay.getDoubleExtra("key_total_fee", 0), 0.001);
        assertTrue(activity.isFinishing());
    }

    /** No doctor takes the phone order (妇科), and order 0 is unknown: ten minutes on, no doctor is shown. */
    @Test
    public void theMapShowsNoDoctorWhileNoneTookTheOrderOrTheNoticeFailed() {
        login();
        // The first number is an order no doctor takes; "0" is unknown, so its notice request ends
        // in the not-found toast.
        for (String orderno : new String[] {"2016335486131", "0"}) {
            OrderListItemModel order = new OrderListItemModel();
            order.setOrderno(orderno);
            ActivityController<ConfirmOrderMapActivity> map = Robolectric.buildActivity(ConfirmOrderMapActivity.class,
                    new Intent().putExtra("key_order_mode", order)).setup();
            ConfirmOrderMapActivity activity = map.get();
            // Waits until the notice has loaded into the private field or the failure toast has
            // appeared; reading fields by name ties the test to these field names.
            waitFor(() -> ReflectionHelpers.getField(activity, "notice") != null
                    || "订单不存在".equals(getTextOfLatestToast()));
            // Moves the tick counter forward so that the ten-minute point is reached within a few
            // ticks, then waits for it to pass 1211.
            ReflectionHelpers.setField(activity, "elapsedTicks", 1209);
            waitFor(() -> ReflectionHelpers.<Integer>getField(activity, "elapsedTicks") > 1211);
            idle(0);
            // Once that time has passed, the cancel action is still visible.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title_right).getVisibility());
            // Each activity is torn down before the next iteration builds another.
            map.pause().stop().destroy();
        }
    }

    @Test
    public void aPhoneOrderGoesFromSymptomsThroughTheTenSecondWaitToPayment() {
        login();
        PhoneOrderDetailsActivity details = Robolectric.buildActivity(PhoneOrderDetailsActivity.class).setup().get();
        assertEquals("电话问诊记录", text(details, R.id.tv_title));

        DescribeSymptomsActivity symptoms = Robolectric.buildActivity(DescribeSymptomsActivity.class).setup().get();
        Intent waiting = click(symptoms, R.id.btn_send_to_doctor, WaitingTakeOrderActivity.class);
        WaitingTakeOrderActivity wait = Robolectric.buildActivity(WaitingTakeOrderActivity.class, waiting).setup().get();
        // Waits until the wait screen starts the next activity; the timer text at that point reads
        // 00:10.
        waitForStarted(wait);
        assertEquals("00:10", text(wait, R.id.tv_waiting_time));
        Intent take = assertStarted(wait, TakeOrderDetailsActivity.class);

        TakeOrderDetailsActivity taken = Robolectric.buildActivity(TakeOrderDetailsActivity.class, take).setup().get();
        Intent confirmIntent = click(taken, R.id.btn_to_pay, ConfirmOrderActivity.class);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent).setup().get();
        Intent pay = click(confirm, R.id.btn_confirm_order_confirm, OrderPayActivity.class);
        // The phone path reaches payment with a fee of 0.01.
        assertEquals(0.01, pay.getDoubleExtra("key_total_fee", 0), 0.0001);
        OrderPayActivity payment = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
        payment.findViewById(R.id.btn_order_pay_alipay).performClick();
        // With no result status set, Alipay must end in the failure toast.
        waitForToast("支付失败");
    }

    @Test
    public void orderStateLeadsToTheEvaluationAndTheOrderMapToTheDetails() {
        login();
        OrderStateActivity state = Robolectric.buildActivity(OrderStateActivity.class,
                new Intent().putExtra("orderno", "20160310090000002")).setup().get();
        // Evaluating from the order state screen passes the same order number and finishes that
        // screen.
        Intent evaluate = click(state, R.id.btn_order_details_evaluate_now, OrderEvaluateActivity.class);
        assertEquals("20160310090000002", evaluate.getStringExtra("orderno"));
        assertTrue(state.isFinishing());

        ActivityController<OrderMapDetailsActivity> controller = Robolectric.buildActivity(OrderMapDetailsActivity.class).setup();
        OrderMapDetailsActivity map = controller.get();
        click(map, R.id.tv_order_state, OrderDetailsActivity.class);
        assertTrue(map.isFinishing());
        // leaving the map ends its location updates
        controller.pause().stop().destroy();
        // The shadow LocationManager must have no update listeners left.
        assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }
}
