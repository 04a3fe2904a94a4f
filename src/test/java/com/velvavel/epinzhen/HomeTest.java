/*
 * Exercises HomeActivity: the drawer's user header and its menu of screens, both logged in and
 * logged out, the auto-scrolling ad gallery and its background thread, the order tiles and recent
 * list, the back key with the drawer and the double-press exit, and the push binding. Login state
 * is written straight to shared preferences through login(), and the result from LoginActivity is
 * fed back with receiveResult. The drawer and the gallery only move while the main looper runs, so
 * the tests idle it, draw the window and poll rather than assert at once.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


public class HomeTest extends AppTestBase {

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void pressBack(Activity activity) {
        // A full key press, down then up, as the system delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void drawerShowsTheStoredUserAndOpensTheSixScreens() {
        login();
        SharedPreferenceUtil.saveValue(app(), USER_FILE, "username", "张三");
        HomeActivity home = home();
        assertEquals("张三", text(home, R.id.tv_left_menu_nick_name));
        assertEquals("13800000000", text(home, R.id.tv_left_menu_moblie));

        ListView menu = (ListView) home.findViewById(R.id.lv_left_menu_items);
        // Menu order: position i of the list must open screens[i].
        Class<?>[] screens = {OrderListActivity.class, CouponActivity.class, SystemMessageActivity.class,
                FeedBackActivity.class, InviteActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view is passed, so the test relies on the listener using only the position.
            menu.performItemClick(null, i, i);
            assertStarted(home, screens[i]);
        }
        home.findViewById(R.id.rl_user_info).performClick();
        assertStarted(home, EditUserInfoActivity.class);
    }

    @Test
    public void loggedOutTheDrawerLeadsToLoginAndShowsTheUserAfterIt() {
        HomeActivity home = home();
        // With no stored user, the header shows the login prompt, and both the menu and the header
        // lead to login.
        assertEquals(home.getString(R.string.login_first), text(home, R.id.tv_left_menu_nick_name));
        ListView menu = (ListView) home.findViewById(R.id.lv_left_menu_items);
        menu.performItemClick(null, 0, 0);
        assertStarted(home, LoginActivity.class);
        home.findViewById(R.id.rl_user_info).performClick();
        Intent loginIntent = assertStarted(home, LoginActivity.class);

        login();
        // The user is stored before the result arrives, so the activity's result handling can read
        // it and refresh the header.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("13800000000", text(home, R.id.tv_left_menu_moblie));
        menu.performItemClick(null, 0, 0);
        assertStarted(home, OrderListActivity.class);
    }

    @Test
    public void adsScrollByThemselvesAndOpenTheirPage() {
        HomeActivity home = home();
        PicGallery gallery = (PicGallery) home.findViewById(R.id.picgallery_ad);
        int first = gallery.getSelectedItemPosition();
        // The ad advances one step by itself; waitFor idles the looper until the selection moves.
        waitFor(() -> gallery.getSelectedItemPosition() == first + 1);
        gallery.performItemClick(gallery.getSelectedView(), first + 1, first + 1);
        Intent web = assertStarted(home, WebViewActivity.class);
        assertEquals("http://www.partner.example", web.getStringExtra("jump_to_webactivity_url"));
    }

    @Test
    public void closingHomeEndsTheAdMarquee() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // marqueeThread is private, so it is read by reflection to watch the thread end after
        // destroy; join waits up to three seconds for it.
        Thread marquee = ReflectionHelpers.getField(controller.get(), "marqueeThread");
        assertTrue(marquee.isAlive());
        controller.pause().stop().destroy();
        marquee.join(3000);
        assertFalse(marquee.isAlive());
    }

    @Test
    public void tilesAndRecentOrdersOpenTheirScreens() {
        HomeActivity home = home();
        home.findViewById(R.id.rl_station_order).performClick();
        assertStarted(home, MainActivity.class);
        home.findViewById(R.id.rl_visit_order).performClick();
        assertStarted(home, MainActivity.class);
        home.findViewById(R.id.rl_phone_order).performClick();
        // The phone tile starts nothing and only shows a not-yet-open toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        ListView recent = (ListView) home.findViewById(R.id.lv_order_recent);
        recent.performItemClick(null, 0, 0);
        assertStarted(home, PhoneOrderDetailsActivity.class);
    }

    @Test
    public void backClosesTheDrawerFirstThenExitsWhenPressedTwice() {
        HomeActivity home = home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.iv_title_left).performClick();
        // Opening is animated, so the drawer is settled before back is pressed.
        settle(home, drawer, true);
        pressBack(home);
        settle(home, drawer, false);
        // The first back only closes the drawer and shows no exit toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        pressBack(home);
        // The second back shows the press-again toast and keeps the activity; the third one
        // finishes it.
        assertEquals(home.getString(R.string.touch_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    /** A DrawerLayout moves only when drawn. */
    private static void settle(Activity activity, DrawerLayout drawer, boolean open) {
        View decor = activity.getWindow().getDecorView();
        // Drawing into an off-screen bitmap of the window's size drives the drawer's movement, one
        // 16 ms frame per pass, for up to 100 frames or until the drawer reaches the wanted state.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.LEFT) != open; i++) {
            idle(16);
            decor.draw(new Canvas(bitmap));
        }
        assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void theApplicationStartsPushAndHomeBindsItsIdToTheUser() {
        login();
        // the application has started push: it has a registration id for home to bind
        String registrationId = JPushInterface.getRegistrationID(app());
        assertFalse(registrationId.isEmpty());
        home();
        // Home is expected to send this id together with user 1.
        assertPushBound(registrationId);
    }
}
