/*
 * Drives the detail screens with intents built in the test: DetailListActivity's pager for
 * wardmates and stations, WardmateDetailsActivity, DoctorDetailsActivity,
 * MedicalStationDetailsActivity and MoreEvaluationActivity. Small builders fill the models, pages
 * are found by the name they show, and each intent a screen starts is taken with assertStarted and
 * often opened as the next screen. For screens that load from the test API server, the tests wait
 * until a text view is filled. Several screens are also opened without their required extra and
 * are expected to finish at once.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavel.epinzhen.home.DetailListActivity;
import com.velvavel.epinzhen.model.EvaluateModel;
import com.velvavel.epinzhen.model.MedicalStationModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.WardmateModel;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.DoctorDetailsActivity;
import com.velvavel.epinzhen.order.MedicalStationDetailsActivity;
import com.velvavel.epinzhen.order.MoreEvaluationActivity;
import com.velvavel.epinzhen.order.WardmateDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class DetailsTest extends AppTestBase {

    /**
     * sex is an int code; the tests expect 2 and 0 to show different words on the details screen.
     */
    private static WardmateModel wardmate(String name, int sex, String age, String job, String area) {
        WardmateModel w = new WardmateModel();
        w.setUsername(name);
        w.setSex(sex);
        w.setAge(age);
        w.setJob(job);
        w.setArea(area);
        return w;
    }

    private static MedicalStationModel station(int id, String name) {
        MedicalStationModel s = new MedicalStationModel();
        s.setId(id);
        s.setName(name);
        // Latitude varies with the id, e.g. id 3 gives 39.93, so the stations get distinct
        // coordinates.
        s.setLat(39.9 + id / 100.0);
        s.setLng(116.4);
        return s;
    }

    /** Clicks the button of the pager's page that shows the name. */
    private static void pressPageButton(DetailListActivity pager, String name) {
        ViewPager vp = pager.findViewById(R.id.vp_list_details);
        // A ViewPager's children are only the pages it has created, normally the current page and
        // its neighbours, so the name is searched among those rather than looked up by position.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View page = vp.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.tv_detial_list_item_name)).getText().toString())) {
                page.findViewById(R.id.btn_detial_list_item_do).performClick();
                return;
            }
        }
        // Failing when no page matches stops a wrong position or an unbuilt page from passing
        // silently.
        throw new AssertionError("no page " + name);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity and makes it visible, so its views and
        // any startup request exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void wardmatePagerOpensTheWardmateDetails() {
        ArrayList<WardmateModel> list = new ArrayList<>();
        list.add(wardmate("李四", 2, "1985-3-8", "教师", "北京市北京市朝阳区"));
        list.add(wardmate("王五", 0, "1978-11-20", "", ""));
        Intent intent = new Intent(app(), DetailListActivity.class)
                .putExtra("key_medical_type_visit_type", list).putExtra("key_item_position", 0);
        DetailListActivity pager = open(DetailListActivity.class, intent);
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.vp_list_details)).getCurrentItem());
        pressPageButton(pager, "李四");
        Intent details = assertStarted(pager, WardmateDetailsActivity.class);
        // The pager is expected to finish itself once it opens the details.
        assertTrue(pager.isFinishing());

        WardmateDetailsActivity shown = open(WardmateDetailsActivity.class, details);
        assertEquals("李四", text(shown, R.id.tv_wardmate_nick_name));
        // The info line joins the sex word and the age with a space.
        assertEquals("女 1985-3-8", text(shown, R.id.tv_user_info));
        assertEquals("教师", text(shown, R.id.tv_wardmate_job));
        assertEquals("北京市北京市朝阳区", text(shown, R.id.tv_wardmate_location));
    }

    @Test
    public void wardmateWithoutDetailsShowsNoInfoAndNoWardmateCloses() {
        // An empty job and a null area both count as missing and show the same placeholder.
        Intent intent = new Intent().putExtra("key_wardmate", wardmate("王五", 0, "1978-11-20", "", null));
        WardmateDetailsActivity shown = open(WardmateDetailsActivity.class, intent);
        assertEquals("未知 1978-11-20", text(shown, R.id.tv_user_info));
        assertEquals("暂无信息", text(shown, R.id.tv_wardmate_job));
        assertEquals("暂无信息", text(shown, R.id.tv_wardmate_location));
        // Without key_wardmate the screen has nothing to show and is expected to finish during
        // setup.
        assertTrue(open(WardmateDetailsActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void stationPagerOrdersAtTheStationOnlyWithADepartment() {
        ArrayList<MedicalStationModel> list = new ArrayList<>();
        list.add(station(1, "东城社区医站"));
        list.add(station(3, "朝阳骨科医站"));
        Intent intent = new Intent(app(), DetailListActivity.class)
                .putExtra("key_medical_type_outpatient", list).putExtra("key_item_position", 1);
        // MainActivity never sends stations without the department; the pager refuses them
        assertTrue(open(DetailListActivity.class, new Intent(intent)).isFinishing());

        // putExtra changes intent in place, while the earlier open used a copy without the
        // department. Position 1 selects the station with id 3.
        DetailListActivity pager = open(DetailListActivity.class, intent.putExtra("key_department", "骨科"));
        assertFalse(pager.isFinishing());
        pressPageButton(pager, "朝阳骨科医站");
        Intent order = assertStarted(pager, ConfirmOrderActivity.class);
        // The order carries type 1, the station's id as yzid and its name as address, the
        // department passed in, and the title used for station visits.
        OrderListItemModel model = (OrderListItemModel) order.getSerializableExtra("key_order_mode");
        assertEquals(1, model.getType());
        assertEquals(3, model.getYzid());
        assertEquals("朝阳骨科医站", model.getAddress());
        assertEquals("骨科", model.getDepartment());
        assertEquals("主治医师", model.getTitle());
    }

    @Test
    public void doctorDetailsShowTheDoctorAndAllEvaluations() {
        // doctorid is passed as a string. The screen loads the doctor from the server, so the test
        // waits until the name is filled.
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, new Intent().putExtra("doctorid", "2"));
        waitFor(() -> !text(doctor, R.id.tv_doctor_name).isEmpty());
        assertEquals("陈医生", text(doctor, R.id.tv_doctor_name));
        assertEquals("主任医师", text(doctor, R.id.tv_doctor_title));
        assertEquals("东城社区医站", text(doctor, R.id.tv_hospital));
        doctor.findViewById(R.id.tv_see_more_evaluation).performClick();
        // Only the evaluation list in the started intent is checked, not the target class.
        Intent more = shadowOf(doctor).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<EvaluateModel> all = (ArrayList<EvaluateModel>) more.getSerializableExtra("key_evaluation_list");
        // later evaluations are put first; the seeded one stays last
        assertEquals("诊断准确，讲解清楚。", all.get(all.size() - 1).getInfo());
        // The header count must equal the full list's size, e.g. three evaluations show 评价(3).
        assertEquals("评价(" + all.size() + ")", text(doctor, R.id.tv_doctor_evaluate_time));

        MoreEvaluationActivity list = open(MoreEvaluationActivity.class, more);
        assertFalse(list.isFinishing());
        // The list screen's adapter is expected to show every evaluation passed to it.
        assertEquals(all.size(), ((ListView) list.findViewById(R.id.lv_more_evaluation)).getAdapter().getCount());
    }

    @Test
    public void doctorWithoutEvaluationsUnknownOrMissing() {
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, new Intent().putExtra("doctorid", "4"));
        waitFor(() -> !text(doctor, R.id.tv_doctor_name).isEmpty());
        // For doctor 4 the test expects no evaluations: the placeholder shows, the see-more link
        // is hidden and the count is 0.
        assertEquals("还没有人评价", text(doctor, R.id.tv_evaluate_username));
        assertEquals(View.GONE, doctor.findViewById(R.id.tv_see_more_evaluation).getVisibility());
        assertEquals("评价(0)", text(doctor, R.id.tv_doctor_evaluate_time));

        // An unknown id is expected to produce the server's not-found toast.
        open(DoctorDetailsActivity.class, new Intent().putExtra("doctorid", "99"));
        waitForToast("医生不存在");
        assertTrue(open(DoctorDetailsActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void stationDetailsShowTheStationAndItsEvaluations() {
        // Here id is an int extra, unlike doctorid.
        MedicalStationDetailsActivity station = open(MedicalStationDetailsActivity.class, new Intent().putExtra("id", 1));
        waitFor(() -> !text(station, R.id.tv_hospital_name).isEmpty());
        assertEquals("东城社区医站", text(station, R.id.tv_hospital_name));
        assertEquals("一级甲等", text(station, R.id.tv_hospital_level));
        assertEquals("心血管内科、消化内科", text(station, R.id.tv_department_des));
        station.findViewById(R.id.tv_see_more_evaluation).performClick();
        Intent more = assertStarted(station, MoreEvaluationActivity.class);
        @SuppressWarnings("unchecked")
        ArrayList<EvaluateModel> all = (ArrayList<EvaluateModel>) more.getSerializableExtra("key_evaluation_list");
        // As with doctors, the seeded evaluation is expected last in the list.
        assertEquals("医生很耐心，环境整洁。", all.get(all.size() - 1).getInfo());

        assertTrue(open(MedicalStationDetailsActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void stationDetailsCloseTheLoadingOnAnEmptyOrFailedAnswer() {
        MedicalStationDetailsActivity empty = open(MedicalStationDetailsActivity.class, new Intent().putExtra("id", 2));
        // onSuccess is called directly with empty data to check that the screen handles an empty
        // answer.
        empty.onSuccess("/Yizhan/info", 200, "", "");
        open(MedicalStationDetailsActivity.class, new Intent().putExtra("id", 99));
        // Taken right after setup, while the request for the unknown id is pending, so it is that
        // screen's loading dialog; after the not-found toast it must be closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast("医站不存在");
        assertFalse(loading.isShowing());
    }
}
