/*
 * Binds the ten views of the order details screen onto fields of OrderDetailsActivity, and clears
 * them again. inject looks each id up with the ButterKnife finder against the given source. It
 * throws IllegalStateException at the first lookup that returns null, and otherwise casts the view
 * to TextView or Button before storing it. reset sets the same ten fields back to null. The
 * activity calls ButterKnife.inject(this) right after setContentView, so the layout must already
 * hold every id listed here.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class OrderDetailsActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order and stop at the first missing view. Fields assigned before that
     * point stay set, and the remaining fields keep their old values. A view of the wrong class
     * fails at its cast with ClassCastException rather than with the IllegalStateException.
     */
    public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.OrderDetailsActivity target, Object source) {
        // One local is reused for every lookup; each assignment is checked before the next
        // findById overwrites it.
        View view;
        view = finder.findById(source, R.id.tv_order_details_order_medical_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427457' for field 'tv_order_details_order_medical_name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_order_medical_name = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_contact_custom_service);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427459' for field 'tv_order_details_contact_custom_service' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_contact_custom_service = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_order_state_toast);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427456' for field 'tv_order_details_order_state_toast' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_order_state_toast = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_medical_type);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427462' for field 'tv_order_details_medical_type' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_medical_type = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_address);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427464' for field 'tv_order_details_address' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_address = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_date);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427460' for field 'tv_order_details_date' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_date = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_department);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427463' for field 'tv_order_details_department' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_department = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_order_medical_info);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427458' for field 'tv_order_details_order_medical_info' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_order_medical_info = (TextView) view;
        view = finder.findById(source, R.id.tv_order_details_doctor_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427461' for field 'tv_order_details_doctor_title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_order_details_doctor_title = (TextView) view;
        // This is the only lookup cast to Button; the other nine are cast to TextView, so the
        // layout views must have those types.
        view = finder.findById(source, R.id.btn_order_details_evaluate);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427465' for field 'btn_order_details_evaluate' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btn_order_details_evaluate = (Button) view;
    }

    /**
     * Nulls every field that inject assigns, in the same order, so the activity stops holding the
     * views. It does no lookups.
     */
    public static void reset(com.velvavel.epinzhen.order.OrderDetailsActivity target) {
        target.tv_order_details_order_medical_name = null;
        target.tv_order_details_contact_custom_service = null;
        target.tv_order_details_order_state_toast = null;
        target.tv_order_details_medical_type = null;
        target.tv_order_details_address = null;
        target.tv_order_details_date = null;
        target.tv_order_details_department = null;
        target.tv_order_details_order_medical_info = null;
        target.tv_order_details_doctor_title = null;
        target.btn_order_details_evaluate = null;
    }
}
