/*
 * Checks launch routing in order: an offered newer version opens the update screen, storing 2 as
 * the ignored version lets start-up reach the guide, the guide shows once, then login, then home
 * once logged in.
 */
package com.velvavel.epinzhen;

import com.velvavel.epinzhen.home.HomeActivity;
import com.velvavel.epinzhen.user.GuidanceActivity;
import com.velvavel.epinzhen.user.LoginLoadActivity;
import com.velvavel.epinzhen.user.UpdateVersionActivity;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import org.junit.Test;

public class StartUpTest extends AppTestBase {

    @Test
    public void aNewerVersionOpensTheUpdateUnlessIgnoredThenTheGuideShowsOnceThenTheLogin() {
        assertStarted(launch(), UpdateVersionActivity.class);
        SharedPreferenceUtil.saveValue(app(), "app_info", "user_ignore_updateversion", 2);
        assertStarted(launch(), GuidanceActivity.class);
        assertStarted(launch(), LoginLoadActivity.class);
        login();
        assertStarted(launch(), HomeActivity.class);
    }
}
