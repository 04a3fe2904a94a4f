/*
 * Binds the four views CouponActivity marks with @InjectView: the coupon list, the exchange
 * action, the empty-state text and the code input. Each lookup goes through the finder on source,
 * is checked for null and cast to the field's type. A missing view raises IllegalStateException
 * naming the field, and reset sets all four fields back to null.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

// Generated code from Butter Knife. Do not modify!
public class CouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponActivity target, Object source) {
    View view;
    // Lookups run in a fixed order, so when several views are missing only the first one reached
    // is reported.
    view = finder.findById(source, R.id.lv_coupon_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427389' for field 'lv_coupon_list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_coupon_list = (ListView) view;

    view = finder.findById(source, R.id.tv_exchange_coupon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427387' for field 'tv_exchange_coupon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_exchange_coupon = (TextView) view;

    view = finder.findById(source, R.id.tv_coupon_no_data);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427388' for field 'tv_coupon_no_data' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_coupon_no_data = (TextView) view;

    view = finder.findById(source, R.id.et_exchange_coupon_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427386' for field 'et_exchange_coupon_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_exchange_coupon_num = (EditText) view;
  }

  /**
   * Any code touching these fields after reset and before another inject would see null.
   */
  public static void reset(CouponActivity target) {
    target.lv_coupon_list = null;
    target.tv_exchange_coupon = null;
    target.tv_coupon_no_data = null;
    target.et_exchange_coupon_num = null;
  }
}
