package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvavel.epinzhen.home.HomeActivity;
import com.velvavel.epinzhen.user.GuidanceActivity;
import com.velvavel.epinzhen.user.LoadingActivity;
import com.velvavel.epinzhen.user.LoginLoadActivity;
import com.velvavel.epinzhen.user.UpdateVersionActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartUpTest extends AppTestBase {

    private Intent launch() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aNewerVersionOpensTheUpdateUnlessIgnored() {
        assertEquals(UpdateVersionActivity.class.getName(), launch().getComponent().getClassName());
        SharedPreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "app_info", "user_ignore_updateversion", 2);
        assertEquals(GuidanceActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenTheLogin() {
        SharedPreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "app_info", "user_ignore_updateversion", 2);
        assertEquals(GuidanceActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(LoginLoadActivity.class.getName(), launch().getComponent().getClassName());
        login();
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theApplicationStartsPush() {
        assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
