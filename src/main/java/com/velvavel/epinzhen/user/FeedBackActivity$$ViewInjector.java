/*
 * Binds the three required views of the feedback screen onto FeedBackActivity's fields, and clears
 * them again. inject looks up each view by its id in the given source object through the finder,
 * and casts it to the field's type. reset nulls the same fields.
 */
package com.velvavel.epinzhen.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;

public class FeedBackActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder paramFinder, FeedBackActivity paramT, Object paramObject) {
		View et_feedback_contact_mobile = paramFinder.findById(paramObject, R.id.et_feedback_contact_mobile);
		// A missing view throws at once. Views found before it stay assigned to the activity.
		if (et_feedback_contact_mobile == null)
			throw new IllegalStateException(
					"Required view with id '2131427413' for field 'et_feedback_contact_mobile' was not found. If this view is optional add '@Optional' annotation.");
		paramT.et_feedback_contact_mobile = ((EditText) et_feedback_contact_mobile);

		View et_feedback_content = paramFinder.findById(paramObject, R.id.et_feedback_content);
		if (et_feedback_content == null)
			throw new IllegalStateException(
					"Required view with id '2131427411' for field 'et_feedback_content' was not found. If this view is optional add '@Optional' annotation.");
		paramT.et_feedback_content = ((EditText) et_feedback_content);

		View btn_feedback_confirm = paramFinder.findById(paramObject, R.id.btn_feedback_confirm);
		if (btn_feedback_confirm == null)
			throw new IllegalStateException(
					"Required view with id '2131427414' for field 'btn_feedback_confirm' was not found. If this view is optional add '@Optional' annotation.");
		paramT.btn_feedback_confirm = ((Button) btn_feedback_confirm);
	}

	/**
	 * Sets the same three fields back to null, so the activity no longer refers to those views.
	 */
	public static void reset(FeedBackActivity paramT) {
		paramT.et_feedback_contact_mobile = null;
		paramT.et_feedback_content = null;
		paramT.btn_feedback_confirm = null;
	}
}
