/*
 * Walks the app from LoadingActivity through at most three screens, printing each screen's class
 * and title, and uses the test API server's address. For each screen it advances the looper in 100
 * ms steps until a next activity is started, for up to ten seconds, then builds that activity from
 * the started intent; it stops early if none starts.
 */
package com.velvavel.epinzhen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvavel.epinzhen.user.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the app from its launcher in Robolectric, against the
 * API stand-in, and prints each screen it reaches (not part of the test run).
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + System.getProperty("epinzhen.baseUrl"));
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int step = 0; step < 3; step++) {
            TextView title = activity.findViewById(R.id.tv_title);
            System.out.println("screen: " + activity.getClass().getSimpleName()
                    + (title != null ? " \"" + title.getText() + "\"" : ""));
            // Real time bounds the wait, while idle moves the looper's clock forward.
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                idle(100);
                Thread.sleep(5);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The next screen is built from the intent's component class and given the intent
            // itself, so its extras reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }
}
