/*
 * Fills the HomeActivity view fields through ButterKnife and clears them again. inject looks up
 * twelve views by fixed numeric ids, in a fixed order that does not follow the field declarations,
 * and writes each into a field on the target; reset sets the same twelve fields to null. inject
 * must run after the target's layout exists so the lookups can succeed, and reset only undoes the
 * assignments that inject makes.
 */
package com.velvavel.epinzhen.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Writes straight into HomeActivity's fields, so those fields cannot be private and this class
 * must stay in the same package.
 */
public class HomeActivity$$ViewInjector {
  /**
   * Each step is look up, check, then cast and assign; no step depends on another, so their order
   * does not matter. If a view is missing, inject throws on that step. Fields assigned before it
   * keep their views and the fields after it are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.home.HomeActivity target, Object source) {
    View view;
    // The finder decides how the id is resolved against source, for example an activity's window
    // or a view tree passed as source.
    view = finder.findById(source, 2131427694);
    // Every one of the twelve views is required, and the message names both the id and the field
    // so a layout mismatch can be traced.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427694' for field 'indicatorAd' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked here, so a view of another type under this id fails with
    // ClassCastException and not with the message above.
    target.indicatorAd = (com.velvavel.epinzhen.widget.adview.CircleFlowIndicator) view;
    view = finder.findById(source, 2131427699);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427699' for field 'visitOrderLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.visitOrderLayout = (RelativeLayout) view;
    view = finder.findById(source, 2131427593);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427593' for field 'iv_left_menu_user_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_left_menu_user_icon = (ImageView) view;
    view = finder.findById(source, 2131427595);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427595' for field 'tv_left_menu_nick_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_left_menu_nick_name = (TextView) view;
    view = finder.findById(source, 2131427693);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427693' for field 'picgalleryAd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.picgalleryAd = (com.velvavel.epinzhen.widget.adview.PicGallery) view;
    view = finder.findById(source, 2131427695);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427695' for field 'phoneOrderLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.phoneOrderLayout = (RelativeLayout) view;
    view = finder.findById(source, 2131427702);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427702' for field 'lv_order_recent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_order_recent = (ListView) view;
    view = finder.findById(source, 2131427701);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427701' for field 'tv_no_recent_order' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_no_recent_order = (TextView) view;
    view = finder.findById(source, 2131427697);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427697' for field 'stationOrderLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stationOrderLayout = (RelativeLayout) view;
    view = finder.findById(source, 2131427421);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427421' for field 'drawer_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The drawer holds the left menu whose user icon, nickname and mobile text fields are filled
    // by the earlier steps.
    target.drawer_layout = (DrawerLayout) view;
    view = finder.findById(source, 2131427596);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427596' for field 'tv_left_menu_moblie' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_left_menu_moblie = (TextView) view;
    view = finder.findById(source, 2131427692);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427692' for field 'adView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.adView = (RelativeLayout) view;
  }

  /**
   * Clears exactly the twelve fields that inject sets, so views are no longer reachable from the
   * target once it is torn down.
   */
  public static void reset(com.velvavel.epinzhen.home.HomeActivity target) {
    target.indicatorAd = null;
    target.visitOrderLayout = null;
    target.iv_left_menu_user_icon = null;
    target.tv_left_menu_nick_name = null;
    target.picgalleryAd = null;
    target.phoneOrderLayout = null;
    target.lv_order_recent = null;
    target.tv_no_recent_order = null;
    target.stationOrderLayout = null;
    target.drawer_layout = null;
    target.tv_left_menu_moblie = null;
    target.adView = null;
  }
}
