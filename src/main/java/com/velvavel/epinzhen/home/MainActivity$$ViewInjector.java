/*
 * Binds seven views of the given source into fields of the main activity, and later clears them.
 * inject looks each view up by id through the finder. When a lookup returns null, it throws an
 * IllegalStateException that names the field. Otherwise it casts the view to the field's type and
 * stores it. reset sets the same seven fields to null, so it belongs after the views are no longer
 * used.
 */
package com.velvavel.epinzhen.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.velvavel.epinzhen.widget.MSeekBar;

public class MainActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so fields bound before it
   * stay set while later ones keep their old values. A view of another type fails with a
   * ClassCastException at its cast rather than with the message below.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.home.MainActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131427561);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427561' for field 'tv_medical_visit_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_medical_visit_type = (TextView) view;
    view = finder.findById(source, 2131427384);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427384' for field 'mapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapView = (MapView) view;
    view = finder.findById(source, 2131427453);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427453' for field 'iv_request_location' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_request_location = (ImageView) view;
    view = finder.findById(source, 2131427422);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427422' for field 'fl_container' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl_container = (FrameLayout) view;
    view = finder.findById(source, 2131427452);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427452' for field 'tv_search_bar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_search_bar = (TextView) view;
    view = finder.findById(source, 2131427454);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427454' for field 'sb_doctor_title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sb_doctor_title = (MSeekBar) view;
    view = finder.findById(source, 2131427562);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427562' for field 'tv_medical_outpatient_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_medical_outpatient_type = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigns, so the activity drops its references to those views.
   */
  public static void reset(com.velvavel.epinzhen.home.MainActivity target) {
    target.tv_medical_visit_type = null;
    target.mapView = null;
    target.iv_request_location = null;
    target.fl_container = null;
    target.tv_search_bar = null;
    target.sb_doctor_title = null;
    target.tv_medical_outpatient_type = null;
  }
}
