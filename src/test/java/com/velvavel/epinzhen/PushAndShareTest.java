/*
 * Robolectric tests for the web page screen, the system message list, the feedback form, invite
 * sharing and the push receiver. Each test either builds an activity from an intent or sends a
 * broadcast to the app's own package, then drives views and checks what came out: toasts, started
 * intents, WebView shadow state, the last share request or the posted notifications. Tests that
 * need a signed-in user call login() first. Push tests go through broadcast(), which runs queued
 * main-thread work before the test asserts.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.home.InviteActivity;
import com.velvavel.epinzhen.home.SystemMessageActivity;
import com.velvavel.epinzhen.home.WebViewActivity;
import com.velvavel.epinzhen.order.CouponActivity;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.user.FeedBackActivity;
import com.velvavel.epinzhen.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PushAndShareTest extends AppTestBase {

    /**
     * Links are matched with startsWith, so anything the screen appends after this prefix still
     * passes.
     */
    private static final String SHARE_LINK = "http://www.share.example/index_h5.html";

    /**
     * setPackage restricts delivery to the app's own receivers. Idling the main looper lets
     * onReceive, and any work it posts to the main thread, finish before the caller asserts.
     */
    private static void broadcast(String action, String key, String value) {
        Intent intent = new Intent(action).setPackage(app().getPackageName()).putExtra(key, value);
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webPageShowsItsTitleAndKeepsLinksInside() {
        // With refresh set to false, the page must show the given title, load the given URL, hide
        // the right title button and open tapped links in the same WebView.
        Intent intent = new Intent(app(), WebViewActivity.class)
                .putExtra("jump_to_webactivity_title", "使用说明")
                .putExtra("jump_to_webactivity_url", EpinzhenApplication.apiBaseUrl + "/Index/sysm")
                .putExtra("jump_to_webactivity_refresh", false);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wv_web_view);
        assertEquals("使用说明", text(page, R.id.tv_title));
        assertEquals(EpinzhenApplication.apiBaseUrl + "/Index/sysm", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.tv_title_right).getVisibility());
        // A return of true means the client handled the URL itself. The next assert shows it did
        // this by loading the link into the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.partner.example/a"));
        assertEquals("http://www.partner.example/a", shadowOf(webView).getLastLoadedUrl());

        // Without the refresh extra, the right title button acts as a refresh: one click reloads
        // the WebView once.
        intent.removeExtra("jump_to_webactivity_refresh");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_title_right).performClick();
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.wv_web_view)).getReloadInvocations());
    }

    @Test
    public void systemMessagesListTheUsersMessagesNewestFirst() {
        login();
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_system_message);
        // The list is filled asynchronously, so the test polls until an adapter is set before it
        // reads the count.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_system_message).getVisibility());
        // The logged-in user has three messages. Position 0 must hold the newest one, whose text
        // is checked below.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("系统将于本周日凌晨维护一小时。", ((TextView) first.findViewById(R.id.tv_msg_content)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndTheUserThanked() {
        login();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("t2 上门很及时");
        ((EditText) screen.findViewById(R.id.et_feedback_contact_mobile)).setText("13800000000");
        // The screen closes only after the send completes, so the test waits on isFinishing before
        // it reads the thanks toast.
        screen.findViewById(R.id.btn_feedback_confirm).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.feed_back_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesMissingOrBadFieldsAndAsksALoggedOutUserToLogIn() {
        // Nobody is logged in here. Each bad field blocks the send with its own toast, and only a
        // fully valid form reaches the login check.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.et_feedback_content);
        EditText mobile = (EditText) screen.findViewById(R.id.et_feedback_contact_mobile);
        View send = screen.findViewById(R.id.btn_feedback_confirm);
        // Content is empty while the mobile is valid, so the missing-content toast is expected.
        mobile.setText("13800000000");
        send.performClick();
        assertEquals(screen.getString(R.string.feed_back_input_content), ShadowToast.getTextOfLatestToast());
        content.setText("t2 内容");
        mobile.setText("");
        send.performClick();
        assertEquals(screen.getString(R.string.feed_back_input_mobile_num), ShadowToast.getTextOfLatestToast());
        // Seven digits instead of eleven, so the number is refused as malformed.
        mobile.setText("1380000");
        send.performClick();
        assertEquals(screen.getString(R.string.mobile_num_illegally), ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000000");
        send.performClick();
        // A valid form with no user logged in sends the user to LoginActivity instead of sending
        // feedback.
        assertStarted(screen, LoginActivity.class);
    }

    @Test
    public void inviteSharesTheLinkToWeChatAndTheUmengPlatforms() throws Exception {
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // wxApi is private. Reflection reads it so the test can ask the api for the last request
        // it received through getLastReq.
        java.lang.reflect.Field field = InviteActivity.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        IWXAPI wxApi = (IWXAPI) field.get(screen);
        int[] wechat = {R.id.tv_weixin, R.id.tv_weixin_circle};
        // The two arrays are parallel: the chat button must send a session-scene request and the
        // moments button a timeline-scene request.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(wechat[i]).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) wxApi.getLastReq();
            assertEquals(scenes[i], req.scene);
            assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith(SHARE_LINK));
            assertEquals(screen.getString(R.string.friends_invite_info), req.message.description);
        }

        int[] buttons = {R.id.tv_qqfriend, R.id.tv_qqzone, R.id.tv_weibo, R.id.tv_tencent};
        SharePlatform[] platforms = {SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.SINA, SharePlatform.TENCENT};
        for (int i = 0; i < buttons.length; i++) {
            // The share made before the click is recorded, so a non-null result that differs from
            // it proves this click produced a new share.
            BaseShareContent before = UMSocialService.getLastShared(platforms[i]);
            screen.findViewById(buttons[i]).performClick();
            BaseShareContent shared = UMSocialService.getLastShared(platforms[i]);
            assertTrue(shared != null && shared != before);
            assertTrue(shared.getTargetUrl().startsWith(SHARE_LINK));
            assertEquals(screen.getString(R.string.friends_invite_info), shared.getShareContent());
            assertEquals(screen.getString(R.string.app_name), shared.getTitle());
        }
    }

    @Test
    public void aNewRegistrationIdIsBoundToTheLoggedInUser() {
        login();
        // A registration id that arrives while a user is logged in must end up bound to that user.
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "t2registration");
        assertPushBound("t2registration");
    }

    @Test
    public void aCustomMessageBecomesOneNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two custom messages in a row leave one notification. It carries the second message's
        // text and the app name as its title, so the later message takes the place of the earlier
        // one.
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "t2 第一条");
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "t2 第二条");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("t2 第二条", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app().getString(R.string.app_name), shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aTappedNotificationOpensTheScreenOfItsType() {
        // The arrays are parallel: pushType 2 opens coupons, 1 opens order details with
        // pushContent passed as the order number, and 3 opens system messages.
        String[] extras = {"{\"pushType\":2}", "{\"pushType\":1,\"pushContent\":\"T2ORDER\"}", "{\"pushType\":3}"};
        Class<?>[] screens = {CouponActivity.class, OrderDetailsActivity.class, SystemMessageActivity.class};
        for (int i = 0; i < extras.length; i++) {
            broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extras[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own broadcast.
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 1) {
                assertEquals("T2ORDER", started.getStringExtra(OrderDetailsActivity.ORDER_NO_EXTRA));
            }
        }
        // An unknown type and a payload that is not JSON must start nothing. One null check covers
        // both, because the loop already took every earlier start.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"pushType\":9}");
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "not json");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
