/*
 * Binds the system-message screen's list view and empty-state label to the activity's fields by
 * looking each up through the given finder, and throws if either view is absent. The reset method
 * nulls both fields again, undoing inject.
 */
package com.velvavel.epinzhen.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

/**
 * <p>
 * 系统消息列表界面的视图注入
 * </p>
 * 
 */
public class SystemMessageActivity$$ViewInjector {
    /**
     * Both lookups are required. If the label lookup fails, the exception is thrown after the list
     * field has already been assigned.
     */
    public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.home.SystemMessageActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.lv_system_message);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427499' for field 'lv_system_message' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.lv_system_message = (ListView) view;
        view = finder.findById(source, R.id.tv_no_system_message);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427498' for field 'tv_no_system_message' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_no_system_message = (TextView) view;
    }

    /**
     * Clears both bound view fields.
     */
    public static void reset(com.velvavel.epinzhen.home.SystemMessageActivity target) {
        target.lv_system_message = null;
        target.tv_no_system_message = null;
    }
}
