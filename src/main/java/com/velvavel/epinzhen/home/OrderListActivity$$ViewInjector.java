/*
 * Binds the two views of an OrderListActivity to its fields and clears them again. inject looks up
 * each id through the given finder in source, throws IllegalStateException if either view is
 * absent, and casts the view into its field; reset sets both fields back to null.
 */
package com.velvavel.epinzhen.home;

import android.view.View;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class OrderListActivity$$ViewInjector {
  /**
   * Lookups run in field order, so a missing list view is reported only after the text view was
   * found and assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.home.OrderListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_order_list_no_order);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427466' for field 'tv_order_list_no_order' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_list_no_order = (android.widget.TextView) view;
    view = finder.findById(source, R.id.lv_order_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427467' for field 'lv_order_list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_order_list = (android.widget.ListView) view;
  }

  public static void reset(com.velvavel.epinzhen.home.OrderListActivity target) {
    target.tv_order_list_no_order = null;
    target.lv_order_list = null;
  }
}
