/*
 * Checks the app's shared base types under Robolectric: a FragmentBase subclass whose loading,
 * error and empty views are kept so their visibility can be read, the application's static
 * activity stack, and a DeviceBaseAdapter driving a real ListView. The fragment test changes the
 * request path between taps on the error view to walk through a parameter error, an unknown path,
 * a success and a failure after removal, polling the main looper through waitFor. The adapter test
 * lays the list out by hand so that rows exist before it reads or clicks them.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.base.FragmentBase;
import com.velvavel.epinzhen.model.ViewHolder;
import com.velvavel.epinzhen.user.FeedBackActivity;

import butterknife.ButterKnife;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class BasesTest extends AppTestBase {

    /** A screen built on FragmentBase: shows the first job's name as its title. */
    public static class JobsFragment extends FragmentBase {
        /**
         * Request path used by loadData; the tests change it before each retry tap so that the
         * next request goes to a different endpoint.
         */
        String path;
        /**
         * Kept from the views the base class creates, so shown() can tell which state is visible;
         * they stay null until the base asks for them.
         */
        View loading, error, empty;

        @Override
        protected void initData(Bundle savedInstanceState) {
            setTitleRes(R.string.app_name);
        }

        @Override
        protected int getLayoutId() {
            // Reuses the title bar layout as the whole screen, so tv_title is the only content the
            // tests read.
            return R.layout.title_bar;
        }

        @Override
        protected void loadData() {
            // No parameters are sent, so /Yizhan/info answers with the missing-id error that the
            // test expects as a toast.
            sendRequest(path, null);
        }

        @Override
        protected View createLoadingView() {
            // The assignment expression keeps the base's view and also returns it.
            return loading = super.createLoadingView();
        }

        @Override
        protected View createNetworkErrorView() {
            return error = super.createNetworkErrorView();
        }

        @Override
        protected View createNoContentView() {
            return empty = super.createNoContentView();
        }

        @Override
        public void onSuccess(String url, int code, String msg, String data) {
            super.onSuccess(url, code, msg, data);
            // Expects data to be a JSON array whose first object has a name, e.g. the first job
            // returned by /Index/getJobs.
            titleView.setText(JSON.parseArray(data).getJSONObject(0).getString("name"));
        }

        @Override
        public void onClick(View v) {
        }

        String shown() {
            // Joins the names of the visible state views. An empty string means none is visible,
            // so the content shows, and "loading" means only the loading view is visible; two
            // visible at once would give "loadingerror", which matches no expected value.
            return (loading.getVisibility() == View.VISIBLE ? "loading" : "")
                    + (error.getVisibility() == View.VISIBLE ? "error" : "")
                    + (empty.getVisibility() == View.VISIBLE ? "empty" : "");
        }
    }

    /** The same screen with no state views: its views are still bound. */
    public static class PlainFragment extends JobsFragment {
        /**
         * Filled by the injector below; the first test reads it to show that binding still ran.
         */
        TextView title;

        @Override
        protected View createLoadingView() {
            // All three factories return null, so the base must build the screen without any state
            // view.
            return null;
        }

        @Override
        protected View createNetworkErrorView() {
            return null;
        }

        @Override
        protected View createNoContentView() {
            return null;
        }
    }

    /**
     * ButterKnife finds an injector by the target's binary name plus $$ViewInjector, and nesting
     * it here gives BasesTest$PlainFragment$$ViewInjector, which matches PlainFragment.
     */
    public static class PlainFragment$$ViewInjector {
        public static void inject(ButterKnife.Finder finder, PlainFragment target, Object source) {
            target.title = (TextView) finder.findById(source, R.id.tv_title);
        }

        public static void reset(PlainFragment target) {
            target.title = null;
        }
    }

    @Test
    public void fragmentShowsLoadingThenErrorWithTheMessageAndRetriesOnTap() {
        // A plain FragmentActivity hosts both fragments in android.R.id.content;
        // executePendingTransactions runs each commit at once, so the fragment's views exist
        // before the assertions.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlainFragment plain = new PlainFragment();
        plain.path = "/Index/getJobs";
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plain).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(activity.getString(R.string.app_name), plain.title.getText().toString());

        JobsFragment fragment = new JobsFragment();
        fragment.path = "/Yizhan/info";
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Right after the fragment is attached the request is still in flight, so only the loading
        // view shows.
        assertEquals("loading", fragment.shown());

        waitFor(() -> fragment.shown().equals("error"));
        assertEquals("缺少参数：id", ShadowToast.getTextOfLatestToast());

        // Changing path and then tapping the error view retries: loadData runs again with the new
        // path, and the loading view comes back.
        fragment.path = "/Nope/nothing";
        fragment.error.performClick();
        assertEquals("loading", fragment.shown());
        waitFor(() -> fragment.shown().equals("error"));
        // The test expects an unknown path to be reported with the socket-timeout text, not with
        // the server's answer.
        assertEquals(activity.getString(R.string.error_socket_timeout), ShadowToast.getTextOfLatestToast());

        fragment.path = "/Index/getJobs";
        fragment.error.performClick();
        // An empty shown() means all three state views are hidden and the content is visible.
        waitFor(() -> fragment.shown().isEmpty());
        assertEquals("IT/互联网", ((TextView) fragment.rootView.findViewById(R.id.tv_title)).getText().toString());

        // a failure that comes back after the fragment has gone is still told
        fragment.path = "/Nope/nothing";
        // Clearing toasts first stops the earlier, identical timeout toast from satisfying
        // waitForToast.
        ShadowToast.reset();
        fragment.error.performClick();
        // The fragment is removed before the response arrives, so the toast shows that the failure
        // is still reported after detach.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitForToast(activity.getString(R.string.error_socket_timeout));
    }

    @Test
    public void aClosedScreenLeavesTheAppsActivityStack() {
        // activityStack is a private static list read by reflection; the test expects the
        // application to add each created screen to it and to remove it on destroy.
        List<?> stack = ReflectionHelpers.getStaticField(EpinzhenApplication.class, "activityStack");
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        assertTrue(stack.contains(screen.get()));
        screen.get().finish();
        // finish() alone does not run onDestroy under Robolectric, so the controller is driven
        // through pause, stop and destroy.
        screen.pause().stop().destroy();
        assertFalse(stack.contains(screen.get()));
    }

    private static String layoutAndRead(ListView list, int child) {
        // ListView builds row views only during layout, so it is measured at exactly 480 by 800
        // and laid out before a row is read. child indexes the rows on screen, which match adapter
        // positions here because the list starts at the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_left_menu_item_title)).getText().toString();
    }

    @Test
    public void deviceAdapterBindsRowsReusesThemAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // Backed by a mutable copy because removeItem changes the list, and List.of returns an
        // immutable one.
        DeviceBaseAdapter<String> adapter = new DeviceBaseAdapter<String>(activity,
                new ArrayList<>(List.of("a", "b", "c")), R.layout.item_left_menu) {
            @Override
            public void bindViewHolder(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_left_menu_item_title, item);
                holder.setBackgroundColor(R.id.tv_left_menu_item_title, Color.YELLOW);
                // attachClickTags makes a tap on the row call onItemClick with this item and
                // position, which clicks records as the position followed by the item.
                attachClickTags(holder.getRootView(), item, position, holder);
            }

            @Override
            protected void onItemClick(View view, String item, int position, ViewHolder holder) {
                clicks.add(position + item);
            }
        };
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);

        assertEquals("b", layoutAndRead(list, 1));
        View row = list.getChildAt(1);
        assertEquals(Color.YELLOW, ((ColorDrawable) row.findViewById(R.id.tv_left_menu_item_title).getBackground()).getColor());
        // A tap on the second row records "1b".
        row.performClick();

        // Removing "a" moves "b" to position 0. The relayout must show it first with two rows
        // left, and the next tap records "0b", which gives the expected order in clicks.
        adapter.removeItem("a");
        assertEquals("b", layoutAndRead(list, 0));
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(List.of("1b", "0b"), clicks);
    }
}
