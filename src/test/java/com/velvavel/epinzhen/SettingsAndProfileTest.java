/*
 * Robolectric tests for the settings screen, cache cleaning, password change, profile editing
 * (sex, age, area wheels, job picker, nickname, avatar crop and upload) and the
 * SharedPreferenceUtil object store. Most checks read the saved user back from the USER_FILE
 * preferences through stored(), and they wait on it because saves follow server replies. Profile
 * tests log in as user 4 and change that user's data on the server. The password test changes the
 * password back at its end.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velvavel.epinzhen.home.SettingsActivity;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.settings.AboutUsActivity;
import com.velvavel.epinzhen.user.ChangeNickNameActivity;
import com.velvavel.epinzhen.user.ChangePasswordActivity;
import com.velvavel.epinzhen.user.ClipPictureActivity;
import com.velvavel.epinzhen.user.EditUserInfoActivity;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.user.SelectJobActivity;
import com.velvavel.epinzhen.user.UpdateVersionActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsAndProfileTest extends AppTestBase {

    /**
     * Reads one string field of the saved user from USER_FILE. The logout check expects "" here
     * for id once the user is gone.
     */
    private static String stored(String key) {
        return SharedPreferenceUtil.getStringValueByKey(app(), USER_FILE, key);
    }

    /** User 4 of data.json, whose profile and password these tests change. */
    private static void loginUser4() {
        login("4", "13800000003");
    }

    @Test
    public void settingsItemsOpenTheirScreensAndLogOut() {
        // While logged out, the exit button and the change-password row stay hidden.
        SettingsActivity loggedOut = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_more_exit_login).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.view_change_password).getVisibility());
        login();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // click() hands back the intent the clicked row started. Help center opens the web page on
        // /Index/sysm, and manage address passes ADDRESS_JUMP_TYPE 1.
        assertTrue(click(settings, R.id.view_more_help_center).getStringExtra("jump_to_webactivity_url")
                .endsWith("/Index/sysm"));
        assertEquals(1, click(settings, R.id.view_manage_address).getIntExtra("ADDRESS_JUMP_TYPE", 0));
        settings.findViewById(R.id.view_change_password).performClick();
        assertStarted(settings, ChangePasswordActivity.class);
        // The About Us intent is used to build that screen, so the test follows the navigation
        // into it and checks that its terms row opens /Index/fwtk.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class,
                click(settings, R.id.view_more_about_us)).setup().get();
        assertTrue(click(aboutUs, R.id.rl_rights_sever).getStringExtra("jump_to_webactivity_url").endsWith("/Index/fwtk"));
        Intent call = click(settings, R.id.view_more_customerservice);
        // ACTION_DIAL only fills the dialer with the number. It does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getData().toString());

        settings.findViewById(R.id.view_more_checkupdate).performClick();
        // The update check is a network request, so the test waits for the resulting start before
        // it expects UpdateVersionActivity with the version info extra.
        waitForStarted(settings);
        Intent update = assertStarted(settings, UpdateVersionActivity.class);
        assertTrue(update.hasExtra("updateversion_info"));

        settings.findViewById(R.id.btn_more_exit_login).performClick();
        // Log out asks for confirmation. Only the dialog's OK clears the stored user and closes
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(settings::isFinishing);
        assertEquals("", stored("id"));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // The same cache directory the screen measures and clears, so a file written here shows up
        // in its size.
        File cache = StorageUtils.getCacheDirectory(app());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        View item = settings.findViewById(R.id.view_more_cache_clean);
        TextView size = item.findViewById(R.id.tv_more_list_item_des);
        // An empty cache reads 0.00M, and clicking it only reports that there is nothing to clear.
        waitFor(() -> size.getText().toString().equals("0.00M"));
        item.performClick();
        assertEquals("暂无需要清除的缓存", ShadowToast.getTextOfLatestToast());

        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img"))) {
            // 3 * 1024 * 1024 / 2 = 1,572,864 bytes, which is 1.5 units of 1024 * 1024 bytes and
            // is shown with two decimals as 1.50M.
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        // The size is read again when the screen resumes, so a pause and resume picks up the new
        // file.
        controller.pause().resume();
        waitFor(() -> size.getText().toString().equals("1.50M"));
        item.performClick();
        // Each poll also calls idle(200) so delayed clearing work can run before the toast is read
        // again.
        waitFor(() -> {
            idle(200);
            return "缓存已清除".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("0.00M", size.getText().toString());
        assertFalse(new File(cache, "img").exists());
    }

    /**
     * A fresh screen is built for each attempt. The three fields are filled, the title button
     * confirms, and the call waits for the expected toast text.
     */
    private static void changePassword(String now, String next, String confirm, String toast) {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_pwd_now)).setText(now);
        ((EditText) change.findViewById(R.id.et_pwd_new)).setText(next);
        ((EditText) change.findViewById(R.id.et_pwd_new_confirm)).setText(confirm);
        change.findViewById(R.id.tv_title_right).performClick();
        waitForToast(toast);
    }

    @Test
    public void passwordRulesAndTheServerDecideTheChange() {
        loginUser4();
        // "abc12" has five characters, one fewer than the minimum of six.
        changePassword("123456", "abc12", "abc12", "新密码须为6到20位字母或数字");
        changePassword("123456", "abc123", "abc124", "两次输入的新密码不一致");
        // A space is neither a letter nor a digit, so a six-character password with a space is
        // refused by the same rule.
        changePassword("123456", "abc 123", "abc 123", "新密码须为6到20位字母或数字");
        // The form is valid, but the current password is wrong, so only the server can refuse it.
        changePassword("654321", "abc123", "abc123", "当前密码错误");
        changePassword("123456", "abc123", "abc123", "密码修改成功");
        ShadowToast.reset(); // the server took it: it is now the current one (and the seed is restored)
        // The previous toast has the same text, so the reset above makes this wait see the new
        // toast. Setting the password back to 123456 leaves user 4 as the other tests expect.
        changePassword("abc123", "123456", "123456", "密码修改成功");
    }

    @Test
    public void profileChangesReachTheServerAndTheStoredUser() {
        loginUser4();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The page saves the user it loads, so a non-empty username means the profile has arrived
        // and editing can start.
        waitFor(() -> !stored("username").isEmpty());

        edit.findViewById(R.id.ll_sex).performClick();
        // The first option of the sex dialog saves "2", which a fresh page later shows as 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_user_info_selection_1).performClick();
        waitFor(() -> stored("sex").equals("2"));

        edit.findViewById(R.id.ll_age).performClick();
        // Confirming the age dialog without scrolling saves its first date, 1900-1-1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_address_dialog_ok).performClick();
        waitFor(() -> stored("age").equals("1900-1-1"));

        waitFor(() -> { // the area list arrives with the page
            edit.findViewById(R.id.ll_area).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.wheel_edit_address_area) != null;
        });
        // This dialog object is used again after the later ll_area click, so the wheels below
        // belong to the same instance.
        Dialog area = ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.wheel_edit_address_area)).setCurrentItem(1);
        // District index 1 under the first province and city is saved as the three names joined
        // together.
        area.findViewById(R.id.btn_new_address_dialog_ok).performClick();
        waitFor(() -> stored("area").equals("北京市北京市西城区"));
        // after a province scroll the district saved is the one the refilled wheel shows
        edit.findViewById(R.id.ll_area).performClick();
        ((WheelView) area.findViewById(R.id.wheel_edit_address_area)).setCurrentItem(0);
        View provinces = area.findViewById(R.id.wheel_edit_address_country);
        // A drag from y 500 to y 0 over 100 ms moves the province wheel forward by several items.
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 0, 0));
        area.findViewById(R.id.btn_new_address_dialog_ok).performClick();
        waitFor(() -> stored("area").equals("广东省广州市天河区"));

        // click() returns the job picker intent. Building SelectJobActivity from it runs the
        // picker with that intent.
        Intent jobs = click(edit, R.id.ll_job);
        SelectJobActivity select = Robolectric.buildActivity(SelectJobActivity.class, jobs).setup().get();
        ExpandableListView list = select.findViewById(R.id.elv_job_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(2);
        // performItemClick takes a flat list position. With only group 2 expanded, groups 0, 1 and
        // 2 sit at positions 0, 1 and 2, so its first child is at 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        list.performItemClick(list.getExpandableListAdapter().getChildView(2, 0, false, null, list), flat, 0);
        // The two activities are not linked under Robolectric, so the picker's result intent is
        // delivered to the edit page by hand.
        shadowOf(edit).receiveResult(jobs, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> stored("job").equals("护士"));

        Intent nick = click(edit, R.id.ll_nickname);
        ChangeNickNameActivity name = Robolectric.buildActivity(ChangeNickNameActivity.class, nick).setup().get();
        ((EditText) name.findViewById(R.id.edt_change_nickname)).setText("小赵");
        name.findViewById(R.id.tv_title_right).performClick();
        // The nickname screen closes only after the server accepts the name, and the stored
        // username is checked after that.
        waitFor(name::isFinishing);
        assertEquals("小赵", stored("username"));

        // the server holds all of it: a fresh page shows what it reports
        SharedPreferenceUtil.clearObject(app(), USER_FILE);
        loginUser4();
        EditUserInfoActivity again = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The stored user was cleared above, so a non-empty username here can only come from this
        // fresh page's own load.
        waitFor(() -> !stored("username").isEmpty());
        assertEquals("小赵", text(again, R.id.tv_edit_user_info_nick_name));
        assertEquals("女", text(again, R.id.tv_edit_user_info_sex));
        assertEquals("1900-1-1", text(again, R.id.tv_edit_user_info_age));
        assertEquals("广东省广州市天河区", text(again, R.id.tv_edit_user_info_area));
        assertEquals("护士", text(again, R.id.tv_edit_user_info_job));
    }

    @Test
    public void aRefusedNicknameIsSentAgainOnTheNextConfirm() {
        // User 99 is not known to the server, so every confirm is refused.
        login("99", "13800000099");
        ChangeNickNameActivity name = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.edt_change_nickname)).setText("小钱");
        for (int i = 0; i < 2; i++) {
            // Each reset clears the previous identical toast, so both rounds prove that a new
            // request was sent. The screen must stay open afterwards.
            ShadowToast.reset();
            name.findViewById(R.id.tv_title_right).performClick();
            waitForToast("用户不存在");
        }
        assertFalse(name.isFinishing());
    }

    @Test
    public void aLoginFromTheProfilePageLoadsTheProfile() {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // A logged-out profile page starts LoginActivity on its own. Returning RESULT_OK with no
        // data after login("3", ...) makes it load that user's profile.
        Intent login = assertStarted(edit, LoginActivity.class);
        login("3", "13800000002");
        shadowOf(edit).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> text(edit, R.id.tv_edit_user_info_nick_name).equals("王五"));
    }

    @Test
    public void aCroppedAvatarIsUploadedAndStoredAsHead() throws Exception {
        loginUser4();
        ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        EditUserInfoActivity edit = controller.get();
        waitFor(() -> !stored("username").isEmpty());
        edit.findViewById(R.id.ll_usericon).performClick();
        // The second option picks from the gallery with ACTION_PICK. A content URI result then
        // leads to the crop screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_user_info_selection_2).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = assertStarted(edit, ClipPictureActivity.class);

        File jpeg = File.createTempFile("head", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real 8×8 JPEG gives the upload actual image bytes. The crop result passes the File
            // in the "data" extra.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", jpeg));
        // The stored head must point at the server's head folder with a name starting with user id
        // 4.
        waitFor(() -> stored("head").contains("/apitest/files/head/4_"));

        // a photo taken while the system recreated the page goes on to the crop
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.ll_usericon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_user_info_selection_1).performClick();
        Intent capture = shadowOf(edit).getNextStartedActivity();
        // recreate() replaces the activity, so the new instance must still know the output URI the
        // old one gave the camera, and it must crop that same URI.
        EditUserInfoActivity again = controller.recreate().get();
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        crop = assertStarted(again, ClipPictureActivity.class);
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    @Test
    public void aSavedObjectReadsBackWithLaterSingleValues() {
        // Saving the object first and then single keys shows that later single values win when the
        // object is read back (username, sex, head). Fields not touched again (id, job) keep their
        // saved values, and sex saved as "1" reads back as the int 1.
        UserModel user = new UserModel();
        user.setId("9");
        user.setUsername("甲");
        user.setJob("教师");
        Context app = app();
        SharedPreferenceUtil.saveObject(app, USER_FILE, user);
        SharedPreferenceUtil.saveValue(app, USER_FILE, "username", "乙");
        SharedPreferenceUtil.saveValue(app, USER_FILE, "sex", "1");
        SharedPreferenceUtil.saveValue(app, USER_FILE, "head", "http://h/1.jpg");
        UserModel back = (UserModel) SharedPreferenceUtil.getObject(app, USER_FILE, UserModel.class);
        assertEquals("9", back.getId());
        assertEquals("乙", back.getUsername());
        assertEquals(1, back.getSex());
        assertEquals("教师", back.getJob());
        assertEquals("http://h/1.jpg", back.getHead());
    }
}
