/*
 * Copies the two views ConfirmOrderMapActivity needs from the given source into its mapView and
 * tv_notify_doctor fields. If either id is absent, it fails with IllegalStateException; reset
 * clears both fields.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.velvavel.epinzhen.R;

// Generated code from Butter Knife. Do not modify!
public class ConfirmOrderMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfirmOrderMapActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.map_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427384' for field 'mapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapView = (MapView) view;

    view = finder.findById(source, R.id.tv_notify_doctor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427385' for field 'tv_notify_doctor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_notify_doctor = (TextView) view;
  }

  /**
   * Undoes inject by nulling both fields, so they must not be touched again until inject runs once
   * more.
   */
  public static void reset(ConfirmOrderMapActivity target) {
    target.mapView = null;
    target.tv_notify_doctor = null;
  }
}
