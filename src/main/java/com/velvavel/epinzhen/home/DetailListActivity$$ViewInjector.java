/*
 * Binds the three views DetailListActivity needs to its fields, and clears them again. inject
 * looks each id up through the finder in the source, throws IllegalStateException naming the field
 * when a view is absent, and casts it to the field's type; reset nulls the same three fields.
 */
package com.velvavel.epinzhen.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;
import com.viewpagerindicator.CirclePageIndicator;

public class DetailListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, DetailListActivity target, Object source)
  {
    // One local is reused for every lookup, and each result is null-checked before its cast, so a
    // missing view fails here with a clear message.
    View view;
    view = finder.findById(source, R.id.container);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427394' for field 'container' was not found. If this view is optional add '@Optional' annotation.");

    target.container = ((RelativeLayout)view);
    view = finder.findById(source, R.id.vp_list_details);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427395' for field 'vp_list_details' was not found. If this view is optional add '@Optional' annotation.");

    target.vp_list_details = ((ViewPager)view);
    view = finder.findById(source, R.id.indicator);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427396' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");

    target.indicator = ((CirclePageIndicator)view);
  }

  public static void reset(DetailListActivity target)
  {
    target.container = null;
    target.vp_list_details = null;
    target.indicator = null;
  }
}
