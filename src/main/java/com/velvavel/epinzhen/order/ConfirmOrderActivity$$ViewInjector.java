/*
 * Binds the eleven views of the order-confirmation screen onto fields of ConfirmOrderActivity, and
 * later clears them again. inject looks up each id through the given Finder against the source
 * object, checks that a view was found, casts it to the field's widget type and stores it. reset
 * sets the same eleven fields back to null. inject must run after the layout holding these ids is
 * in place on the source, or the first lookup fails.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class ConfirmOrderActivity$$ViewInjector {
  /**
   * One local view is reused for every lookup. The first missing id aborts the whole method with
   * IllegalStateException, and any fields assigned before that point stay assigned. The order of
   * lookups therefore decides which missing id gets reported.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.ConfirmOrderActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_confirm_order_date_picker);
    // Every binding here is required, so a null lookup throws rather than leaving the field null.
    // After inject returns normally, all eleven fields are non-null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427366' for field 'll_confirm_order_date_picker' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked at compile time, so a view of a different type under this id fails
    // here with ClassCastException.
    target.ll_confirm_order_date_picker = (LinearLayout) view;
    view = finder.findById(source, R.id.tv_confirm_order_department);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427379' for field 'tv_confirm_order_department' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_department = (TextView) view;
    view = finder.findById(source, R.id.tv_confirm_order_doctor_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427380' for field 'tv_confirm_order_doctor_title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_doctor_title = (TextView) view;
    view = finder.findById(source, R.id.tv_confirm_order_total_fee);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427382' for field 'tv_confirm_order_total_fee' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_total_fee = (TextView) view;
    view = finder.findById(source, R.id.tv_address_hint);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427376' for field 'tv_address_hint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_address_hint = (TextView) view;
    view = finder.findById(source, R.id.tv_confirm_order_pinzhen_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427368' for field 'tv_confirm_order_pinzhen_date' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_pinzhen_date = (TextView) view;
    view = finder.findById(source, R.id.ll_confirm_order_choose_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427375' for field 'll_confirm_order_choose_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_confirm_order_choose_address = (LinearLayout) view;
    view = finder.findById(source, R.id.btn_confirm_order_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427383' for field 'btn_confirm_order_confirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the only binding cast to Button. The other two layouts are LinearLayout and the rest
    // are TextView, so the activity's field types must match these casts.
    target.btn_confirm_order_confirm = (Button) view;
    view = finder.findById(source, R.id.tv_date_hint);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427367' for field 'tv_date_hint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_date_hint = (TextView) view;
    view = finder.findById(source, R.id.tv_confirm_order_pinzhen_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427381' for field 'tv_confirm_order_pinzhen_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_pinzhen_type = (TextView) view;
    view = finder.findById(source, R.id.tv_confirm_order_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427377' for field 'tv_confirm_order_location' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_confirm_order_location = (TextView) view;
  }

  /**
   * Only drops the references that inject stored, so the target no longer points at the views. It
   * does not look at the views themselves, and calling it twice has the same effect as calling it
   * once.
   */
  public static void reset(com.velvavel.epinzhen.order.ConfirmOrderActivity target) {
    target.ll_confirm_order_date_picker = null;
    target.tv_confirm_order_department = null;
    target.tv_confirm_order_doctor_title = null;
    target.tv_confirm_order_total_fee = null;
    target.tv_address_hint = null;
    target.tv_confirm_order_pinzhen_date = null;
    target.ll_confirm_order_choose_address = null;
    target.btn_confirm_order_confirm = null;
    target.tv_date_hint = null;
    target.tv_confirm_order_pinzhen_type = null;
    target.tv_confirm_order_location = null;
  }
}
