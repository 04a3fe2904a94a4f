package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import api.ApiServer;

import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.ConfirmOrderMapActivity;
import com.velvavel.epinzhen.order.DatePickerActivity;
import com.velvavel.epinzhen.user.LoadingActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the API stand-in once for the test JVM and points the app at it (the
 * epinzhen.baseUrl setting), before the app's classes read it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String USER_FILE = "com.velvavel.epinzhen.user";

    @BeforeClass
    public static void startApi() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("epinzhen.baseUrl") == null) {
                System.setProperty("epinzhen.baseUrl", ApiServer.start(0).baseUrl());
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, e.g. an HTTP round trip has ended. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper's clock forward, e.g. past a delayed message. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Takes the next activity the given one started, which must be of the expected class. */
    protected static Intent assertStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view and returns what the activity started (null for nothing). */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stores user 1 of the API stand-in's data as the logged-in user. */
    protected static void login() {
        login("1", "13800000000");
    }

    protected static void login(String id, String mobile) {
        SharedPreferenceUtil.saveValue(app(), USER_FILE, "id", id);
        SharedPreferenceUtil.saveValue(app(), USER_FILE, "mobile", mobile);
    }

    /** Starts the app from its launcher; returns LoadingActivity once it has started the next screen. */
    protected static LoadingActivity launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> {
            idle(2100);
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        return loading;
    }

    /** Waits until user 1's device binding has reached the server with the given push id. */
    protected static void assertPushBound(String registrationId) {
        waitFor(() -> ShadowLog.getLogsForTag("HttpUtils").stream().anyMatch(
                l -> l.msg.contains("/Push/bindDevice") && l.msg.contains("code:200")));
        assertTrue(ShadowLog.getLogsForTag("HttpUtils").stream().anyMatch(
                l -> l.msg.contains("registrationid=" + registrationId) && l.msg.contains("userid=1")));
    }

    /** The order MainActivity (type 2) or DetailListActivity (type 1, station 1) sends on. */
    protected static ConfirmOrderActivity confirm(int type, String title) {
        OrderListItemModel order = new OrderListItemModel();
        order.setType(type);
        order.setTitle(title);
        order.setDepartment("心血管内科");
        order.setAddress("东城社区医站");
        order.setYzid(1);
        return Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("key_order_mode", order)).setup().get();
    }

    /** Returns the picked day to the confirm screen, subscribes and takes the map screen it opens. */
    protected static Intent subscribe(ConfirmOrderActivity activity, Intent pick, Intent picked) {
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.btn_confirm_order_confirm).performClick();
        waitForStarted(activity);
        return assertStarted(activity, ConfirmOrderMapActivity.class);
    }

    /** Books a station visit (主治医师) for today at 50; returns the map screen's intent. */
    protected static Intent newOrder() {
        ConfirmOrderActivity confirm = confirm(1, "主治医师");
        confirm.findViewById(R.id.ll_confirm_order_date_picker).performClick();
        Intent pick = assertStarted(confirm, DatePickerActivity.class);
        LocalDate today = LocalDate.now();
        String day = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        return subscribe(confirm, pick, new Intent().putExtra("key_date", day).putExtra("key_total_fee", "50"));
    }
}
