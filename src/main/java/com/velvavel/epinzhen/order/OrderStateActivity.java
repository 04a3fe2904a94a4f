/*
 * Order-state screen: after inflating its layout and binding the evaluate button, it sets the
 * title text and shows a back icon. The back icon closes the screen through onClick, while the
 * evaluate button opens OrderEvaluateActivity with the same order number and closes this screen.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

public class OrderStateActivity extends ActivityBase implements
		View.OnClickListener {

	@InjectView(R.id.btn_order_details_evaluate_now)
	Button mEvaluateNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_state);
		// Must run after setContentView, since the views are looked up in the inflated layout and
		// a missing one throws.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		initTitleBar();
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.my_pinzhen);
		ImageView imgViewLeft = (ImageView) findViewById(R.id.iv_title_left);
		imgViewLeft.setImageResource(R.drawable.icon_back);
		imgViewLeft.setVisibility(View.VISIBLE);
		imgViewLeft.setOnClickListener(this);
	}

	@OnClick(R.id.btn_order_details_evaluate_now)
	void onEvaluateNowClick(View v){
		switch (v.getId()) {
		case R.id.btn_order_details_evaluate_now:
			Intent intent = new Intent(OrderStateActivity.this,
					OrderEvaluateActivity.class);
			// Forwards the order number this screen received; if none was passed, getStringExtra
			// returns null and the next screen gets null too.
			intent.putExtra("orderno", getIntent().getStringExtra("orderno"));
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
