/*
 * Binds the add-address form's views to the fields of AddAddressActivity. inject looks up each
 * required view by id in the given source and casts it, and reset drops every reference again.
 * inject must run once the layout holding these ids is in place.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class AddAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddAddressActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.et_address_contact);
    // A missing view stops binding at once with an IllegalStateException naming the id and field,
    // so the fields after it stay unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.et_address_contact + "' for field 'addressContact' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressContact = (EditText) view;
    view = finder.findById(source, R.id.et_address_phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.et_address_phone + "' for field 'addressPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressPhone = (EditText) view;
    view = finder.findById(source, R.id.et_address_ssq);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.et_address_ssq + "' for field 'addressProvience' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressProvience = (EditText) view;
    view = finder.findById(source, R.id.et_detail_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.et_detail_address + "' for field 'addressDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressDetail = (EditText) view;
    // The default-address toggle goes into a field named tb_default here, while the change-address
    // binder stores the same id in isDefaultAddress.
    view = finder.findById(source, R.id.tb_default);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tb_default + "' for field 'tb_default' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tb_default = (ToggleButton) view;
  }

  /**
   * After reset, any use of these fields in the activity throws NullPointerException until inject
   * runs again.
   */
  public static void reset(AddAddressActivity target) {
    target.addressContact = null;
    target.addressPhone = null;
    target.addressProvience = null;
    target.addressDetail = null;
    target.tb_default = null;
  }
}
