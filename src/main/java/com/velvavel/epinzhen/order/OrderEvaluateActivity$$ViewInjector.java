/*
 * Binds the rating bar, the comment field and the submit button of the evaluation screen onto
 * fields of OrderEvaluateActivity, throwing IllegalStateException at the first id the finder
 * cannot find. reset nulls the same three fields. Two field names differ from their ids, so the
 * error messages name the field rather than the id.
 */
package com.velvavel.epinzhen.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class OrderEvaluateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velvavel.epinzhen.order.OrderEvaluateActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.rb_score);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427407' for field 'score' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.score = (RatingBar) view;
        view = finder.findById(source, R.id.edt_my_order_evaluate);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427408' for field 'edt_my_order_evaluate' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.edt_my_order_evaluate = (EditText) view;
        view = finder.findById(source, R.id.btn_evaluate_confirm);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427409' for field 'confirmEvaluateOrder' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.confirmEvaluateOrder = (Button) view;
    }

    /**
     * Clears exactly the three fields that inject sets.
     */
    public static void reset(com.velvavel.epinzhen.order.OrderEvaluateActivity target) {
        target.score = null;
        target.edt_my_order_evaluate = null;
        target.confirmEvaluateOrder = null;
    }
}
