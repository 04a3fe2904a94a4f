/*
 * Binds the evaluate-now button of an OrderStateActivity by id into its field and sends that
 * button's clicks to onEvaluateNowClick; reset clears the field again.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class OrderStateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.OrderStateActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_order_details_evaluate_now);
    // A missing view stops injection with IllegalStateException before the field or listener is
    // set, so the layout must contain this id.
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427477' for field 'mEvaluateNow' and method 'onWidgetClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEvaluateNow = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onEvaluateNowClick(p0);
        }
      });
  }

  public static void reset(com.velvavel.epinzhen.order.OrderStateActivity target) {
    target.mEvaluateNow = null;
  }
}
