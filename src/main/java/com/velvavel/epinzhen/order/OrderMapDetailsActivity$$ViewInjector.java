/*
 * Binds the two required views of OrderMapDetailsActivity: inject looks up each id in source
 * through the given finder and casts it into the target's field, or throws IllegalStateException
 * if the view is absent. reset sets both fields back to null.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.velvavel.epinzhen.R;

public class OrderMapDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderMapDetailsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_order_state);
    // A missing view fails here at once, not later as a null field in the activity.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427469' for field 'tvOrderState' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvOrderState = (TextView) view;
    view = finder.findById(source, R.id.map_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427384' for field 'mapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapView = (MapView) view;
  }

  public static void reset(OrderMapDetailsActivity target) {
    target.tvOrderState = null;
    target.mapView = null;
  }
}
