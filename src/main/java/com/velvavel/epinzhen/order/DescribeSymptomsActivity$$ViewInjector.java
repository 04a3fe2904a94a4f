/*
 * Binds DescribeSymptomsActivity's send button: inject finds the view in the given source, throws
 * IllegalStateException when it is missing, stores it in sendToDoctorBtn and sends its clicks to
 * onSendToDoctorClick, while reset only sets the field back to null.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class DescribeSymptomsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DescribeSymptomsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_send_to_doctor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427393' for field 'sendToDoctorBtn' and method 'onViewClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sendToDoctorBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSendToDoctorClick(v);
        }
      });
  }

  public static void reset(DescribeSymptomsActivity target) {
    target.sendToDoctorBtn = null;
  }
}
