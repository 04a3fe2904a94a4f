/*
 * Binds AddressListActivity's list, empty-address text and add button by id, and fails with
 * IllegalStateException on the first one the source lacks. reset sets all three fields back to
 * null.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.widget.SlideListView;

public class AddressListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressListActivity target, Object source) {
    View view;
    // The list is cast to the project's SlideListView, so the layout must declare that class at
    // this id or the cast throws ClassCastException.
    view = finder.findById(source, R.id.lv_address_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_address_list + "' for field 'addressListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressListView = (SlideListView) view;
    view = finder.findById(source, R.id.tv_no_address_toast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_no_address_toast + "' for field 'noAddressToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noAddressToast = (TextView) view;
    view = finder.findById(source, R.id.btn_add_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_add_address + "' for field 'addAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addAddress = (Button) view;
  }

  /**
   * Call this only once the views are no longer needed, because the activity's fields read null
   * afterwards.
   */
  public static void reset(AddressListActivity target) {
    target.addressListView = null;
    target.noAddressToast = null;
    target.addAddress = null;
  }
}
