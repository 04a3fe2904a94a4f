/*
 * Phone order details screen: inflates its layout, binds views, sets the title and hands the
 * title-left icon id to setupCloseButton.
 */
package com.velvavel.epinzhen.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

public class PhoneOrderDetailsActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_order_details);
		ButterKnife.inject(this);
		
		setTitle(R.string.phone_order_list);
		setupCloseButton(R.id.iv_title_left);
		
	}
}
