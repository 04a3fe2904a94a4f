/*
 * Robolectric tests for the update dialog, the guide pager, the login forms and the network-loss
 * toast. update() takes the update request that LoadingActivity starts for a result, rewrites its
 * force flag or file, and builds UpdateVersionActivity from it. updateRequest keeps a copy of that
 * request so a test can hand the update screen's result back to the loading screen. swipeLeft and
 * submit drive the pager and the login fields the way a user would.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.velvavel.epinzhen.home.HomeActivity;
import com.velvavel.epinzhen.model.UpdateVersionModel;
import com.velvavel.epinzhen.user.GuidanceActivity;
import com.velvavel.epinzhen.user.LoadingActivity;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.user.LoginLoadActivity;
import com.velvavel.epinzhen.user.UpdateVersionActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.widget.YViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class UserFlowTest extends AppTestBase {

    /**
     * Set by update(). receiveResult needs the original request intent to route a result back to
     * LoadingActivity.
     */
    private Intent updateRequest;

    private UpdateVersionActivity update(LoadingActivity loading, int force, boolean missingFile) {
        // a start left over from an earlier test may have ended launch() before the version reply
        waitFor(() -> shadowOf(loading).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(loading).getNextStartedActivityForResult().intent;
        // Copied before the extra is rewritten, so the copy holds the request as LoadingActivity
        // sent it.
        updateRequest = new Intent(intent);
        UpdateVersionModel model = (UpdateVersionModel) intent.getSerializableExtra(UpdateVersionActivity.EXTRA_UPDATE_INFO);
        // 1 makes the update forced, which hides cancel and keeps the screen open when the
        // download fails. 0 lets the user ignore it.
        model.setForceUpdate(force);
        if (missingFile) {
            // Renaming the file to one the server does not have makes the download fail.
            model.setFile(model.getFile().replace("epinzhen.apk", "missing.apk"));
        }
        // The changed model is put back so the screen built on the next line reads these values.
        intent.putExtra(UpdateVersionActivity.EXTRA_UPDATE_INFO, model);
        return Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
    }

    @Test
    public void updateShowsTheChangeLogDownloadsWithProgressAndAsksToInstall() {
        UpdateVersionActivity activity = update(launch(), 0, false);
        assertEquals("1. 新增优惠券兑换\n2. 修复已知问题", text(activity, R.id.tv_dialog_changelog));
        // OK starts the download. The install intent appears only when the download finishes, so
        // the test waits for it.
        activity.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved package is 65,536 bytes, and both the bar and the label reach 100.
        assertEquals(65536, new File(install.getData().getPath()).length());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pgb_download)).getProgress());
        assertEquals("100%", text(activity, R.id.tv_download_percent));
    }

    @Test
    public void ignoringANonForcedUpdateStoresItAndStartUpGoesOn() {
        LoadingActivity loading = launch();
        UpdateVersionActivity activity = update(loading, 0, false);
        // Cancel on an optional update closes the screen and stores 2 as the ignored version.
        // Passing its result back to LoadingActivity lets start-up continue to the guide.
        activity.findViewById(R.id.btn_dialog_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(2, SharedPreferenceUtil.getIntegerValueByKey(app(), "app_info", "user_ignore_updateversion"));
        shadowOf(loading).receiveResult(updateRequest, shadowOf(activity).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertStarted(loading, GuidanceActivity.class);
    }

    @Test
    public void cancellingAForcedUpdateExitsTheApp() {
        LoadingActivity loading = launch();
        UpdateVersionActivity activity = update(loading, 1, false);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_dialog_cancel).getVisibility());

        // A forced update has no cancel button. Back closes both screens, which leaves the app,
        // and stores 0, so nothing counts as ignored.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(loading.isFinishing());
        assertEquals(0, SharedPreferenceUtil.getIntegerValueByKey(app(), "app_info", "user_ignore_updateversion"));
    }

    @Test
    public void aFailedDownloadKeepsAForcedUpdateOpenAndClosesAnOptionalOne() {
        UpdateVersionActivity forced = update(launch(), 1, true);
        // A forced update that fails to download stays open with OK enabled, so the user can
        // retry.
        forced.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forced.isFinishing());
        assertTrue(forced.findViewById(R.id.btn_dialog_ok).isEnabled());

        // An optional update that fails to download simply closes.
        UpdateVersionActivity optional = update(launch(), 0, true);
        optional.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(optional::isFinishing);
        // start-up (LoadingActivity) goes on only on RESULT_OK
        assertEquals(Activity.RESULT_OK, shadowOf(optional).getResultCode());
    }

    @Test
    public void theGuidesLastPageButtonOrASwipePastItOpensTheLogin() {
        // The guide has three pages, and the start button is used on the last one, index 2.
        GuidanceActivity byButton = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        YViewPager pager = (YViewPager) byButton.findViewById(R.id.viewpager_guidance);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        byButton.findViewById(R.id.btn_guidance_start).performClick();
        assertStarted(byButton, LoginLoadActivity.class);
        assertTrue(byButton.isFinishing());

        GuidanceActivity bySwipe = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        pager = (YViewPager) bySwipe.findViewById(R.id.viewpager_guidance);
        // A swipe on the first page only turns the page and starts nothing. The same swipe on the
        // last page opens the login.
        swipeLeft(pager);
        assertNull(shadowOf(bySwipe).getNextStartedActivity());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        swipeLeft(pager);
        assertStarted(bySwipe, LoginLoadActivity.class);
    }

    /**
     * The swipe runs at half height from 90% of the width plus one pixel to 10%. For a width of
     * 320 it goes from 289 to 32 and passes 160.5 halfway, all within 100 ms.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f + 1;
        float to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills the mobile and password fields that both login screens share, then presses login.
     */
    private static void submit(Activity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theLoginFormRefusesEmptyOrBadFields() {
        LoginLoadActivity activity = Robolectric.buildActivity(LoginLoadActivity.class).setup().get();
        // Each case is refused locally with its own toast: an empty mobile, a ten-digit mobile and
        // an empty password. No screen starts, and no user is stored.
        String[][] cases = {
                {"", "123456", "手机号不能为空"},
                {"1380000000", "123456", "手机号格式不正确"},
                {"13800000000", "", "密码不能为空"},
        };
        for (String[] c : cases) {
            submit(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(StringUtils.isLoggedIn(activity));
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneStoresTheUserAndOpensHome() {
        LoginLoadActivity activity = Robolectric.buildActivity(LoginLoadActivity.class).setup().get();
        // The server refuses a wrong password with a toast, and nothing is stored or started.
        submit(activity, "13800000001", "654321");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(StringUtils.isLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The right password stores user id 2, opens home and closes the login screen.
        submit(activity, "13800000001", "123456");
        waitForStarted(activity);
        assertStarted(activity, HomeActivity.class);
        assertEquals("2", StringUtils.getUserId(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginFromAnotherScreenReturnsToIt() {
        // LoginActivity is the login opened from another screen. It finishes with RESULT_OK and
        // starts nothing, so the caller resumes with the user stored.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(activity, "13800000002", "123456");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3", StringUtils.getUserId(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void losingTheNetworkTellsTheUser() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected wifi network, the connectivity broadcast must not show any toast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no active network, the same broadcast shows the HTTP error toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(app().getString(R.string.http_error_toast), ShadowToast.getTextOfLatestToast());
    }
}
