/*
 * Looks up each of the five views that WardmateDetailsActivity marks with @InjectView by its
 * resource id, using a ButterKnife finder over the given source, casts it to the field's type and
 * assigns it to the activity; reset clears the same five fields. inject needs the layout holding
 * these ids to be in place already, as the activity ensures by calling it right after
 * setContentView.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class WardmateDetailsActivity$$ViewInjector {
  /**
   * Every lookup fails fast: a missing id throws IllegalStateException naming the field, so a
   * layout lacking any of these five views stops the activity instead of leaving a null field
   * behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.WardmateDetailsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_user_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427507' for field 'tv_user_info' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_user_info = (TextView) view;
    view = finder.findById(source, R.id.tv_wardmate_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427508' for field 'tv_wardmate_location' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_wardmate_location = (TextView) view;
    view = finder.findById(source, R.id.iv_wardmate_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427505' for field 'iv_wardmate_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_wardmate_icon = (ImageView) view;
    view = finder.findById(source, R.id.tv_wardmate_job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427509' for field 'tv_wardmate_job' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_wardmate_job = (TextView) view;
    view = finder.findById(source, R.id.tv_wardmate_nick_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427506' for field 'tv_wardmate_nick_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_wardmate_nick_name = (TextView) view;
  }

  /**
   * Only drops the target's references by nulling each field; the views themselves are left
   * untouched.
   */
  public static void reset(com.velvavel.epinzhen.order.WardmateDetailsActivity target) {
    target.tv_user_info = null;
    target.tv_wardmate_location = null;
    target.iv_wardmate_icon = null;
    target.tv_wardmate_job = null;
    target.tv_wardmate_nick_name = null;
  }
}
