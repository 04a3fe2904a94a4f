package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velvavel.epinzhen.home.HomeActivity;
import com.velvavel.epinzhen.home.InviteActivity;
import com.velvavel.epinzhen.home.MainActivity;
import com.velvavel.epinzhen.home.OrderListActivity;
import com.velvavel.epinzhen.home.SettingsActivity;
import com.velvavel.epinzhen.home.SystemMessageActivity;
import com.velvavel.epinzhen.home.WebViewActivity;
import com.velvavel.epinzhen.order.CouponActivity;
import com.velvavel.epinzhen.order.PhoneOrderDetailsActivity;
import com.velvavel.epinzhen.user.EditUserInfoActivity;
import com.velvavel.epinzhen.user.FeedBackActivity;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.widget.adview.PicGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTestBase {

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void drawerShowsTheStoredUserAndOpensTheSixScreens() {
        login();
        SharedPreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), USER_FILE, "username", "张三");
        HomeActivity home = home();
        assertEquals("张三", text(home, R.id.tv_left_menu_nick_name));
        assertEquals("13800000000", text(home, R.id.tv_left_menu_moblie));

        ListView menu = (ListView) home.findViewById(R.id.lv_left_menu_items);
        Class<?>[] screens = {OrderListActivity.class, CouponActivity.class, SystemMessageActivity.class,
                FeedBackActivity.class, InviteActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(home));
        }
        home.findViewById(R.id.rl_user_info).performClick();
        assertEquals(EditUserInfoActivity.class.getName(), next(home));
    }

    @Test
    public void loggedOutTheDrawerLeadsToLoginAndShowsTheUserAfterIt() {
        HomeActivity home = home();
        assertEquals(home.getString(R.string.login_first), text(home, R.id.tv_left_menu_nick_name));
        ListView menu = (ListView) home.findViewById(R.id.lv_left_menu_items);
        menu.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), next(home));
        home.findViewById(R.id.rl_user_info).performClick();
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        login();
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("13800000000", text(home, R.id.tv_left_menu_moblie));
        menu.performItemClick(null, 0, 0);
        assertEquals(OrderListActivity.class.getName(), next(home));
    }

    @Test
    public void adsScrollByThemselvesAndOpenTheirPage() {
        HomeActivity home = home();
        PicGallery gallery = (PicGallery) home.findViewById(R.id.picgallery_ad);
        int first = gallery.getSelectedItemPosition();
        waitFor(() -> gallery.getSelectedItemPosition() == first + 1);
        gallery.performItemClick(gallery.getSelectedView(), first + 1, first + 1);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.partner.example", web.getStringExtra("jump_to_webactivity_url"));
    }

    @Test
    public void tilesAndRecentOrdersOpenTheirScreens() {
        HomeActivity home = home();
        home.findViewById(R.id.rl_station_order).performClick();
        assertEquals(MainActivity.class.getName(), next(home));
        home.findViewById(R.id.rl_visit_order).performClick();
        assertEquals(MainActivity.class.getName(), next(home));
        home.findViewById(R.id.rl_phone_order).performClick();
        assertNull(next(home));
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        ListView recent = (ListView) home.findViewById(R.id.lv_order_recent);
        recent.performItemClick(null, 0, 0);
        assertEquals(PhoneOrderDetailsActivity.class.getName(), next(home));
    }

    @Test
    public void backClosesTheDrawerFirstThenExitsWhenPressedTwice() {
        HomeActivity home = home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.iv_title_left).performClick();
        settle(home, drawer, true);
        pressBack(home);
        settle(home, drawer, false);
        assertNull(ShadowToast.getTextOfLatestToast());

        pressBack(home);
        assertEquals(home.getString(R.string.touch_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    /** A DrawerLayout moves only when drawn. */
    private static void settle(Activity activity, DrawerLayout drawer, boolean open) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.LEFT) != open; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
        }
        assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void thePushIdIsBoundToTheLoggedInUser() {
        login();
        String registrationId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        home();
        waitFor(() -> ShadowLog.getLogsForTag("HttpUtils").stream().anyMatch(
                l -> l.msg.contains("/Push/bindDevice") && l.msg.contains("code:200")));
        assertTrue(ShadowLog.getLogsForTag("HttpUtils").stream().anyMatch(
                l -> l.msg.contains("registrationid=" + registrationId) && l.msg.contains("userid=1")));
    }
}
