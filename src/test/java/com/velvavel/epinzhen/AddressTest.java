/*
 * Robolectric tests for the address screens. They cover adding an address in pick mode and
 * returning it, editing and then deleting it in manage mode, refreshing after an edit when the
 * address was deleted from another list, and rejection of empty fields and malformed phone
 * numbers. Helpers build a list and wait for rows, find a row by contact name, click a row and
 * capture the activity it started, and fill and submit a form through its title-bar right button.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvavel.epinzhen.model.AddressModel;
import com.velvavel.epinzhen.order.AddAddressActivity;
import com.velvavel.epinzhen.order.AddressListActivity;
import com.velvavel.epinzhen.order.ChangeAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTestBase {

    private static AddressListActivity list(Intent intent) {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        // Because this waits for at least one row, it only suits accounts that already have an
        // address.
        waitFor(() -> listView(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.lv_address_list);
    }

    private static Intent clickRow(Activity list, String name) {
        ListView view = listView(list);
        int pos = find(list, name);
        // The row view comes from the adapter and the position doubles as the item id. In pick
        // mode the click sets the list's result instead of starting an activity, which is why the
        // first test reads getResultIntent.
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        return shadowOf(list).getNextStartedActivity();
    }

    private static int find(Activity list, String name) {
        ListAdapter adapter = listView(list).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((AddressModel) adapter.getItem(i)).getUsername())) {
                return i;
            }
        }
        // Returns -1 when no row has that contact name, which the delete checks rely on.
        return -1;
    }

    /**
     * The region field always gets the same value; only contact, phone and detail vary.
     */
    private static void fill(Activity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_address_contact)).setText(name);
        ((EditText) form.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address_ssq)).setText("北京市北京市西城区");
        ((EditText) form.findViewById(R.id.et_detail_address)).setText(detail);
        form.findViewById(R.id.tv_title_right).performClick();
    }

    @Test
    public void addressesAreAddedPickedEditedAndDeleted() {
        login();
        // ConfirmOrderActivity starts the list without extras (pick mode): add one there and pick it
        AddressListActivity list = list(new Intent(app(), AddressListActivity.class));
        Intent form = click(list, R.id.btn_add_address);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, form).setup().get();
        fill(add, "取件人甲", "13912345678", "金融街7号");
        waitFor(add::isFinishing);
        // The add form's result is fed back to the list with the same request intent, just as the
        // framework would on return.
        shadowOf(list).receiveResult(form, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        clickRow(list, "取件人甲");
        AddressModel picked = (AddressModel) shadowOf(list).getResultIntent().getSerializableExtra("AddressModel");
        assertEquals("金融街7号", picked.getAddreee());
        assertTrue(picked.getId() > 1);

        // SettingsActivity opens it in manage mode: the server has it; edit it, then delete it
        Intent manage = new Intent(app(), AddressListActivity.class)
                .putExtra("ADDRESS_JUMP_TYPE", 1);
        AddressListActivity managed = list(manage);
        Intent edit = clickRow(managed, "取件人甲");
        ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class, edit).setup().get();
        fill(change, "取件人甲", "13912345678", "德胜门内大街9号");
        waitFor(change::isFinishing);
        shadowOf(managed).receiveResult(edit, Activity.RESULT_OK, null);
        ListAdapter rows = listView(managed).getAdapter();
        // The row is looked up again on every check because its position can change when the list
        // reloads.
        waitFor(() -> find(managed, "取件人甲") >= 0
                && "德胜门内大街9号".equals(((AddressModel) rows.getItem(find(managed, "取件人甲"))).getAddreee()));
        // The count is taken before deleting, so the wait below can detect exactly one row
        // disappearing.
        int count = rows.getCount();
        rows.getView(find(managed, "取件人甲"), null, listView(managed))
                .findViewById(R.id.btn_address_item_delete).performClick();
        waitFor(() -> rows.getCount() == count - 1);
        // A freshly built list confirms the deletion reached the server. Building it needs at
        // least one other address, because list waits for rows.
        assertEquals(-1, find(list(manage), "取件人甲"));
    }

    @Test
    public void anEditedAddressGoneOnTheServerLeavesNoRows() {
        // A separate account is used so the new address is the only row, which the delete on row 0
        // below depends on.
        login("2", "13800000001");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        fill(add, "取件人乙", "13912345679", "西单1号");
        waitFor(add::isFinishing);
        Intent manage = new Intent(app(), AddressListActivity.class).putExtra("ADDRESS_JUMP_TYPE", 1);
        AddressListActivity managed = list(manage);
        Intent edit = clickRow(managed, "取件人乙");
        // meanwhile another list deletes it: the refetch after the edit finds none
        ListView other = listView(list(manage));
        other.getAdapter().getView(0, null, other).findViewById(R.id.btn_address_item_delete).performClick();
        waitFor(() -> other.getAdapter().getCount() == 0);
        // The null result still triggers a reload, which now finds nothing and shows the
        // empty-list notice.
        shadowOf(managed).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> managed.findViewById(R.id.tv_no_address_toast).getVisibility() == View.VISIBLE);
        assertEquals(0, listView(managed).getCount());
    }

    @Test
    public void emptyFieldsAndBadPhoneNumbersAreRefused() {
        login();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each fill submits immediately, so every call is followed by its own toast check.
        fill(add, "", "13912345678", "金融街7号");
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        fill(add, "丙", "", "金融街7号");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill(add, "丙", "13912345678", "");
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        // The three cases are ten digits, a second digit of 2, and a letter in place of the last
        // digit.
        for (String phone : new String[] {"1391234567", "12912345678", "1391234567a"}) {
            fill(add, "丙", phone, "金融街7号");
            assertEquals(phone, "手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }
        // The form is still open, which shows that no rejected submission was saved.
        assertFalse(add.isFinishing());

        AddressModel old = new AddressModel("丁", "13800000000", "北京市", "东长安街1号");
        ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class,
                new Intent().putExtra("AddressModel", old)).setup().get();
        // The edit screen applies the same phone check: ten digits starting with 2 are refused.
        fill(change, "丁", "2380000000", "东长安街1号");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
