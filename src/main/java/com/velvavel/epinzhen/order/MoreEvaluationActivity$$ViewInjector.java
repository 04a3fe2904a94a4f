/*
 * Binds MoreEvaluationActivity's list: inject finds the ListView in the given source, throws
 * IllegalStateException when it is missing and stores it in lv_more_evaluation, while reset sets
 * the field back to null.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class MoreEvaluationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreEvaluationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_more_evaluation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427455' for field 'lv_more_evaluation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_more_evaluation = (ListView) view;
  }

  public static void reset(MoreEvaluationActivity target) {
    target.lv_more_evaluation = null;
  }
}
