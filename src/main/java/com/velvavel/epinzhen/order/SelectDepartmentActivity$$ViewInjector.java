/*
 * Binds the three views of a SelectDepartmentActivity by id: the parent department ListView, the
 * search EditText and the child department GridView. Each lookup throws IllegalStateException when
 * its view is absent, so a layout lacking one fails there and leaves the later fields unset.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class SelectDepartmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.SelectDepartmentActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_parent);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427485' for field 'parentDepartmentListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.parentDepartmentListView = (ListView) view;
    view = finder.findById(source, R.id.et_search);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427484' for field 'searchText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchText = (EditText) view;
    view = finder.findById(source, R.id.gv_childer);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427486' for field 'childDepartmentListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.childDepartmentListView = (GridView) view;
  }

  /**
   * Only clears the field references; adapters and listeners already set on the views stay as they
   * are.
   */
  public static void reset(com.velvavel.epinzhen.order.SelectDepartmentActivity target) {
    target.parentDepartmentListView = null;
    target.searchText = null;
    target.childDepartmentListView = null;
  }
}
