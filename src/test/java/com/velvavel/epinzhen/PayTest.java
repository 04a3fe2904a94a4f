/*
 * Tests order payment: applying a coupon on the pay screen, the Alipay and WeChat result paths,
 * repayment, and the coupon list with code exchange. PayTask.setNextResultStatus and
 * IWXAPI.setNextErrCode are called just before the click whose outcome they set, and a click with
 * nothing set is expected to fail. Coupon rows are found by face value through worth(), which
 * gives the first matching position or -1 when none matches.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.velvavel.epinzhen.model.CouponModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.order.CouponActivity;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.order.OrderPayActivity;
import com.velvavel.epinzhen.order.OrderRepayActivity;
import com.velvavel.epinzhen.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class PayTest extends AppTestBase {

    private static String newOrderNo() {
        return ((OrderListItemModel) newOrder().getSerializableExtra("key_order_mode")).getOrderno();
    }

    private static OrderPayActivity pay(String orderNo) {
        // The fee is passed as a double extra of 50.
        return Robolectric.buildActivity(OrderPayActivity.class, new Intent()
                .putExtra("orderno", orderNo).putExtra("key_total_fee", 50.0)).setup().get();
    }

    private static CouponActivity coupons(Intent intent) {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // Waits until at least one coupon row has loaded.
        waitFor(() -> list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(CouponActivity activity) {
        return activity.findViewById(R.id.lv_coupon_list);
    }

    private static int worth(CouponActivity activity, double money) {
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            // Exact double equality is used, so face values must match exactly; the first match is
            // returned.
            if (((CouponModel) list.getItemAtPosition(i)).getMoney() == money) {
                return i;
            }
        }
        return -1;
    }

    private static void exchange(CouponActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_exchange_coupon_num)).setText(code);
        activity.findViewById(R.id.tv_exchange_coupon).performClick();
    }

    @Test
    public void payWithACouponThenAlipayUnpaidAndPaid() {
        login();
        String orderNo = newOrderNo();
        OrderPayActivity pay = pay(orderNo);
        pay.findViewById(R.id.ll_order_pay_coupon).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        CouponActivity coupons = coupons(pick);
        // Picks the coupon worth 10 by its position in the list.
        list(coupons).performItemClick(null, worth(coupons, 10), 0);
        // The coupon screen's result is handed back by hand; 50 less 10 must show as 40.00元.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("40.00元", text(pay, R.id.tv_order_pay_fee));

        // With no status set, the payment fails and nothing starts.
        pay.findViewById(R.id.btn_order_pay_alipay).performClick();
        waitForToast("支付失败");
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Status "9000" makes the payment succeed and open the order details with this order
        // number.
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.btn_order_pay_alipay).performClick();
        waitForStarted(pay);
        assertEquals(orderNo, assertStarted(pay, OrderDetailsActivity.class).getStringExtra(OrderDetailsActivity.ORDER_NO_EXTRA));
    }

    @Test
    public void couponsListAndACodeExchangesOnlyOnce() {
        login();
        CouponActivity activity = coupons(new Intent());
        int before = list(activity).getCount();
        assertTrue(worth(activity, 20) >= 0);
        // An empty code is refused with a toast, then an unknown code is rejected by the server.
        exchange(activity, "");
        assertEquals("请输入优惠码", getTextOfLatestToast());
        exchange(activity, "NOSUCHCODE");
        waitForToast("兑换码无效");
        // A valid code adds one coupon worth 30; reusing it gives the already-used toast and
        // leaves the count unchanged.
        exchange(activity, "EPZ2016B");
        waitFor(() -> list(activity).getCount() == before + 1);
        assertTrue(worth(activity, 30) >= 0);
        exchange(activity, "EPZ2016B");
        waitForToast("兑换码已被使用");
        assertEquals(before + 1, list(activity).getCount());
    }

    @Test
    public void payModeOffersUsableCouponsWorthNoMoreThanTheFee() {
        login();
        // Pay mode with a fee of 10 lists only usable coupons: the exchanged code adds one worth
        // 15, and the one worth 20 is expired and hidden.
        CouponActivity activity = coupons(new Intent()
                .putExtra(CouponActivity.EXTRA_FROM_PAY_FLAG, true).putExtra("key_total_fee", 10.0));
        exchange(activity, "EPZ2016A");
        waitFor(() -> worth(activity, 15) >= 0);
        assertEquals(-1, worth(activity, 20)); // expired

        // A coupon worth more than the fee is refused with a toast; the one worth 10 is accepted
        // and returned with id 1.
        list(activity).performItemClick(null, worth(activity, 15), 0);
        assertEquals("优惠券金额不能大于订单金额", getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        list(activity).performItemClick(null, worth(activity, 10), 0);
        assertTrue(activity.isFinishing());
        assertEquals(1, ((CouponModel) shadowOf(activity).getResultIntent().getSerializableExtra("key_coupon_model")).getId());
    }

    @Test
    public void alipayPendingWeChatUnpaidAndPaidAndRepayResults() {
        login();
        String orderNo = newOrderNo();
        OrderPayActivity pay = pay(orderNo);
        // Status "8000" leaves the payment pending: only a toast, and nothing starts.
        PayTask.setNextResultStatus("8000");
        pay.findViewById(R.id.btn_order_pay_alipay).performClick();
        waitForToast("支付结果确认中");
        assertNull(shadowOf(pay).getNextStartedActivity());

        pay.findViewById(R.id.btn_order_pay_weixin).performClick();
        waitForStarted(pay);
        // The WeChat answer arrives through WXPayEntryActivity built from the started intent, and
        // idling the main looper lets it post the result; with no error code set it fails,
        // finishing the entry screen but not the pay screen.
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class,
                assertStarted(pay, WXPayEntryActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("支付失败", getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Error code 0 counts as success: the order details open and the pay screen finishes.
        IWXAPI.setNextErrCode(0);
        pay.findViewById(R.id.btn_order_pay_weixin).performClick();
        waitForStarted(pay);
        Robolectric.buildActivity(WXPayEntryActivity.class, assertStarted(pay, WXPayEntryActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                assertStarted(pay, OrderDetailsActivity.class)).setup().get();
        waitFor(() -> "主治医师".equals(text(details, R.id.tv_order_details_doctor_title)));
        assertTrue(pay.isFinishing());

        // Repay is built from a model priced 50; on success it finishes with RESULT_OK and starts
        // nothing.
        OrderListItemModel order = new OrderListItemModel();
        order.setOrderno(orderNo);
        order.setPrice(50);
        OrderRepayActivity repay = Robolectric.buildActivity(OrderRepayActivity.class,
                new Intent().putExtra("key_order_list_item_model", order)).setup().get();
        PayTask.setNextResultStatus("9000");
        repay.findViewById(R.id.btn_order_pay_alipay).performClick();
        waitFor(repay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(repay).getResultCode());
        assertNull(shadowOf(repay).getNextStartedActivity());
    }
}
