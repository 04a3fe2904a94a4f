package com.velvavel.epinzhen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiServer;

import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Stores user 1 of the API stand-in's data as the logged-in user. */
    protected static void login() {
        SharedPreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), USER_FILE, "id", "1");
        SharedPreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), USER_FILE, "mobile", "13800000000");
    }
}
