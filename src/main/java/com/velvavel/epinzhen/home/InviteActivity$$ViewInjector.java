/*
 * Binds InviteActivity's six TextView fields to views found by id in source, and clears them
 * again. inject looks up each id through the Finder. When a lookup returns null it throws
 * IllegalStateException naming the field; otherwise it casts the view and assigns it. reset nulls
 * the same six fields so the target no longer holds the views.
 */
package com.velvavel.epinzhen.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class InviteActivity$$ViewInjector
{
    /**
     * Lookups run in a fixed order, so a missing view aborts the call with the earlier fields
     * already assigned and the later ones untouched.
     */
    public static void inject(ButterKnife.Finder finder, InviteActivity target, Object source)
    {
      View view = finder.findById(source, R.id.tv_weixin_circle);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427432' for field 'tv_weixin_circle' was not found. If this view is optional add '@Optional' annotation.");
      }
      // The cast assumes the view at that id is a TextView; a view of any other type throws
      // ClassCastException here.
      target.tv_weixin_circle = ((TextView)view);

      view = finder.findById(source, R.id.tv_qqzone);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427434' for field 'tv_qqzone' was not found. If this view is optional add '@Optional' annotation.");
      }
      target.tv_qqzone = ((TextView)view);

      view = finder.findById(source, R.id.tv_weibo);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427433' for field 'tv_weibo' was not found. If this view is optional add '@Optional' annotation.");
      }
      target.tv_weibo = ((TextView)view);

      view = finder.findById(source, R.id.tv_weixin);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427431' for field 'tv_weixin' was not found. If this view is optional add '@Optional' annotation.");
      }
      target.tv_weixin = ((TextView)view);

      view = finder.findById(source, R.id.tv_tencent);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427436' for field 'tv_tencent' was not found. If this view is optional add '@Optional' annotation.");
      }
      target.tv_tencent = ((TextView)view);

      view = finder.findById(source, R.id.tv_qqfriend);
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131427435' for field 'tv_qqfriend' was not found. If this view is optional add '@Optional' annotation.");
      }
      target.tv_qqfriend = ((TextView)view);
    }
    /**
     * Clears exactly the six fields inject assigns and needs no finder or source.
     */
    public static void reset(InviteActivity target) {
      target.tv_weixin_circle = null;
      target.tv_qqzone = null;
      target.tv_weibo = null;
      target.tv_weixin = null;
      target.tv_tencent = null;
      target.tv_qqfriend = null;
    }
}
