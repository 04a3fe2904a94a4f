/*
 * Binds the waiting-time label, cancel button and circle image of a WaitingTakeOrderActivity by
 * id, and forwards cancel-button clicks to onCancelClick. A missing view throws
 * IllegalStateException. reset clears all three fields but leaves the listener on the button.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class WaitingTakeOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.WaitingTakeOrderActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_waiting_time);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427503' for field 'waittingTimeTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.waittingTimeTv = (TextView) view;
    view = finder.findById(source, R.id.btn_cancle_order);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427504' for field 'canOrderBtn' and method 'onViewClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.canOrderBtn = (Button) view;
    // Registered before the image lookup, so the button already has its listener even if that
    // later lookup throws.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelClick(p0);
        }
      });
    view = finder.findById(source, R.id.iv_cricle_img);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427502' for field 'waittingImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.waittingImg = (ImageView) view;
  }

  public static void reset(com.velvavel.epinzhen.order.WaitingTakeOrderActivity target) {
    target.waittingTimeTv = null;
    target.canOrderBtn = null;
    target.waittingImg = null;
  }
}
