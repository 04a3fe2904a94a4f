/*
 * Binds the doctor image and pay button of a TakeOrderDetailsActivity by id, and makes pay-button
 * clicks call onPayClick with the clicked view. A missing view throws IllegalStateException; reset
 * nulls both fields.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class TakeOrderDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.TakeOrderDetailsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_doctor_icon);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427370' for field 'doctorImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.doctorImg = (ImageView) view;
    view = finder.findById(source, R.id.btn_to_pay);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427501' for field 'toPayBtn' and method 'onViewClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toPayBtn = (Button) view;
    // The anonymous listener captures target, hence the final parameter; reset does not remove it,
    // so a later click still reaches onPayClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPayClick(p0);
        }
      });
  }

  public static void reset(com.velvavel.epinzhen.order.TakeOrderDetailsActivity target) {
    target.doctorImg = null;
    target.toPayBtn = null;
  }
}
