/*
 * Binds the three password EditText fields of ChangePasswordActivity by view id through a
 * ButterKnife Finder. A missing view throws IllegalStateException naming the field, and reset sets
 * the same three fields back to null.
 */
package com.velvavel.epinzhen.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.user.ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.et_pwd_now);
    // A missing view stops binding at that point, so fields later in the sequence stay unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427513' for field 'etPassWordNow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPassWordNow = (EditText) view;
    view = finder.findById(source, R.id.et_pwd_new_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427515' for field 'etPassWordNewConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPassWordNewConfirm = (EditText) view;
    view = finder.findById(source, R.id.et_pwd_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427514' for field 'etPassWordNew' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPassWordNew = (EditText) view;
  }

  /**
   * Only the references are cleared; the views themselves are untouched.
   */
  public static void reset(com.velvavel.epinzhen.user.ChangePasswordActivity target) {
    target.etPassWordNow = null;
    target.etPassWordNewConfirm = null;
    target.etPassWordNew = null;
  }
}
