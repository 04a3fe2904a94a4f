/*
 * Take-order screen: shows its layout with a title and close button, and on a pay-button tap
 * builds an order model with fixed fields and opens ConfirmOrderActivity with it.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.model.OrderListItemModel;

public class TakeOrderDetailsActivity extends ActivityBase{

	@InjectView(R.id.iv_doctor_icon)
	ImageView doctorImg;
	
	@InjectView(R.id.btn_to_pay)
	Button toPayBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_order_details_layout);
		ButterKnife.inject(this);
		
		setTitle(R.string.phone_order);
		setupCloseButton(R.id.iv_title_left);
	}
	
	@OnClick(R.id.btn_to_pay)
	void onPayClick(View v){
		switch (v.getId()) {
		case R.id.btn_to_pay:
			OrderListItemModel order=new OrderListItemModel();
			order.setType(3);
			order.setAddress("张三");
			order.setDepartment("妇科");
			order.setTitle(getString(R.string.doctor_title_specialist));
			
			Intent toOrderIntent=new Intent(this,ConfirmOrderActivity.class);
			// Sent as the key_order_mode extra; putExtra accepts the model only because it is
			// Serializable or Parcelable.
			toOrderIntent.putExtra("key_order_mode", order);
			startActivity(toOrderIntent);
			break;
		}
	}
}
