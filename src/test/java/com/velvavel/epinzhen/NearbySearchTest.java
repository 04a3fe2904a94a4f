/*
 * Tests the home map's nearby search. With a granted location fix, the main screen draws markers
 * for nearby wardmates or medical stations depending on the selected type. A marker opens a detail
 * pager, and the info window places an order once a department has been picked through the search
 * bar. The fix helper seeds the last known GPS location that the screen reads, so it must run
 * before the activity is built or before the relocate button is pressed. Markers are looked up by
 * title among those currently on screen, and a last test compares pinned view ids with the
 * generated R class.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.velvavel.epinzhen.home.DetailListActivity;
import com.velvavel.epinzhen.home.MainActivity;
import com.velvavel.epinzhen.model.MedicalStationModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.WardmateModel;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.SelectDepartmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NearbySearchTest extends AppTestBase {

    private static void fix(double lng, double lat) {
        Application app = app();
        // Grants both location permissions, then stores a GPS fix stamped with the current time as
        // the shadow LocationManager's last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static AMap map(Activity main) {
        // The map is reached through the MapView in the main layout, so this needs an activity
        // that has been set up.
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        // Collects the titles of every on-screen marker, including the user's own.
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Marker marker(AMap map, String title) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // A missing marker fails the test by title here rather than with a null pointer later.
        throw new AssertionError("no marker " + title);
    }

    /** Logged in, located near 116.40,39.90, both nearby lists loaded. */
    private static MainActivity openMain() {
        login();
        // The fix must exist before setup, because the screen locates itself as it starts.
        fix(116.40, 39.90);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than one marker means at least one nearby item has been drawn besides the user's
        // own.
        waitFor(() -> map(main).getMapScreenMarkers().size() > 1);
        return main;
    }

    /** Search bar -> the department picker -> parent 外科 -> child 骨科 -> back to the map. */
    private static void pickBoneDepartment(MainActivity main) {
        main.findViewById(R.id.tv_search_bar).performClick();
        Intent started = assertStarted(main, SelectDepartmentActivity.class);
        SelectDepartmentActivity picker = Robolectric.buildActivity(SelectDepartmentActivity.class, started).setup().get();
        ListView parents = picker.findViewById(R.id.lv_parent);
        GridView children = picker.findViewById(R.id.gv_childer);
        // Waits for both lists to fill: three parent departments, and three children of the first
        // parent.
        waitFor(() -> parents.getAdapter().getCount() == 3 && children.getAdapter().getCount() == 3);
        // Tapping parent 1 reloads the child grid, which must then hold two entries; child 1 is
        // the one picked.
        parents.performItemClick(parents.getAdapter().getView(1, null, parents), 1, 1);
        assertEquals(2, children.getAdapter().getCount());
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
        // Picking a child finishes the picker with RESULT_OK at once, and its result intent is
        // passed to main by hand because the activities are built separately.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("骨科", text(main, R.id.tv_search_bar));
    }

    @Test
    public void locatesAndDrawsNearbyWardmatesOrStationsByType() {
        MainActivity main = openMain();
        AMap map = map(main);
        // the user's own marker plus the others near by; the logged-in user and the far one are left out
        List<String> visit = titles(map);
        // Three markers: the user's own plus the two nearby wardmates checked next.
        assertEquals(3, visit.size());
        assertTrue(visit.contains("李四") && visit.contains("王五"));
        // Switching to the outpatient type redraws the stations; four markers means the user's own
        // plus three stations.
        main.findViewById(R.id.tv_medical_outpatient_type).performClick();
        assertTrue(titles(map).containsAll(List.of("东城社区医站", "西城便民医站", "朝阳骨科医站")));
        assertEquals(4, map.getMapScreenMarkers().size());

        // relocating to Shanghai: no station there, one wardmate
        fix(121.47, 31.23);
        // The relocate button rereads the new fix; only the user's own marker remains and a
        // no-results toast appears.
        main.findViewById(R.id.iv_request_location).performClick();
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        assertEquals("附近暂无结果", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_medical_visit_type).performClick();
        // Back on the visit type, one wardmate lies near the new position, so two markers are
        // drawn.
        assertEquals(2, map.getMapScreenMarkers().size());
        assertTrue(titles(map).contains("赵六"));
    }

    @Test
    public void markersAndTheInfoWindowNeedADepartmentFromTheSearchBarThenOrder() {
        MainActivity main = openMain();
        AMap map = map(main);
        MapView mapView = main.findViewById(R.id.map_view);
        // the user's own marker does nothing; the info window refuses without a department
        map.performMarkerClick(map.getMapScreenMarkers().get(0));
        mapView.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());

        // a visit marker opens the wardmate pager at that wardmate
        map.performMarkerClick(marker(map, "王五"));
        Intent pager = assertStarted(main, DetailListActivity.class);
        // The pager receives the whole wardmate list plus the clicked item's index, and that index
        // must point back at the clicked wardmate.
        @SuppressWarnings("unchecked")
        ArrayList<WardmateModel> wardmates = (ArrayList<WardmateModel>) pager.getSerializableExtra("key_medical_type_visit_type");
        assertEquals("王五", wardmates.get(pager.getIntExtra("key_item_position", -1)).getUsername());

        // an outpatient marker needs the department first
        main.findViewById(R.id.tv_medical_outpatient_type).performClick();
        // Clearing toasts proves that the station click itself raised the select-department toast.
        ShadowToast.reset();
        map.performMarkerClick(marker(map, "朝阳骨科医站"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());

        pickBoneDepartment(main);
        map.performMarkerClick(marker(map, "朝阳骨科医站"));
        // With the department set, the station marker starts the pager carrying the department and
        // the station list.
        pager = shadowOf(main).getNextStartedActivity();
        assertEquals("骨科", pager.getStringExtra("key_department"));
        @SuppressWarnings("unchecked")
        ArrayList<MedicalStationModel> stations = (ArrayList<MedicalStationModel>) pager.getSerializableExtra("key_medical_type_outpatient");
        assertEquals("朝阳骨科医站", stations.get(pager.getIntExtra("key_item_position", -1)).getName());

        // with the department the info window orders the doctor title chosen on the seek bar
        ((SeekBar) main.findViewById(R.id.sb_doctor_title)).setProgress(60);
        mapView.getChildAt(0).performClick();
        Intent order = assertStarted(main, ConfirmOrderActivity.class);
        OrderListItemModel model = (OrderListItemModel) order.getSerializableExtra("key_order_mode");
        assertEquals("主任医师", model.getTitle());
        assertEquals("骨科", model.getDepartment());
        // Type 2 and the latitude of the current fix are copied into the order model.
        assertEquals(2, model.getType());
        assertEquals(39.90, model.getLat(), 1e-9);
    }

    @Test
    public void theDepartmentPickerKeepsItsListOnAnEmptyAnswer() {
        SelectDepartmentActivity picker = Robolectric.buildActivity(SelectDepartmentActivity.class).setup().get();
        ListView parents = picker.findViewById(R.id.lv_parent);
        waitFor(() -> parents.getAdapter().getCount() == 3);
        // Feeds the department callback an empty body directly; the picker must keep its three
        // parents instead of clearing them or throwing.
        picker.onSuccess("/Doctor/getDepartment", 200, "", "");
        assertEquals(3, parents.getAdapter().getCount());
    }

    @Test
    public void injectedViewIdsMatchTheGeneratedR() {
        // ids pinned in MainActivity$$ViewInjector and HomeActivity$$ViewInjector
        int[] pinned = {2131427561, 2131427384, 2131427453, 2131427422, 2131427452, 2131427454, 2131427562,
                2131427694, 2131427699, 2131427593, 2131427595, 2131427693, 2131427695, 2131427702,
                2131427701, 2131427697, 2131427421, 2131427596, 2131427692};
        int[] generated = {R.id.tv_medical_visit_type, R.id.map_view, R.id.iv_request_location, R.id.fl_container,
                R.id.tv_search_bar, R.id.sb_doctor_title, R.id.tv_medical_outpatient_type,
                R.id.indicator_ad, R.id.rl_visit_order, R.id.iv_left_menu_user_icon, R.id.tv_left_menu_nick_name,
                R.id.picgallery_ad, R.id.rl_phone_order, R.id.lv_order_recent, R.id.tv_no_recent_order,
                R.id.rl_station_order, R.id.drawer_layout, R.id.tv_left_menu_moblie, R.id.rl_ad_view};
        // assertArrayEquals compares entry by entry, so both arrays must stay in the same order; a
        // resource change that renumbers any of these ids fails here.
        assertArrayEquals(generated, pinned);
    }
}
