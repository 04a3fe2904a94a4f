/*
 * Copies the expandable list view with id elv_job_list from the source into the activity's
 * mJobListView field. A missing view stops binding with an IllegalStateException, and reset clears
 * the field again.
 */
package com.velvavel.epinzhen.user;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class SelectJobActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.user.SelectJobActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.elv_job_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427487' for field 'mJobListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mJobListView = (ExpandableListView) view;
  }

  public static void reset(com.velvavel.epinzhen.user.SelectJobActivity target) {
    target.mJobListView = null;
  }
}
