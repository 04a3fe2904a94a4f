/*
 * Shows one wardmate's profile passed in through the launching Intent. onCreate inflates the
 * layout and injects the view fields, then bindWardmate sets up the title bar and fills the text
 * and image views from the model. A missing model closes the screen, and the title bar's left icon
 * also closes it through onClick.
 */
package com.velvavel.epinzhen.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.WardmateModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WardmateDetailsActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Intent extra key under which callers put a Serializable WardmateModel; onCreate casts
	 * whatever it finds there straight to that type.
	 */
	public static final String EXTRA_WARDMATE = "key_wardmate";
	@InjectView(R.id.tv_user_info)
	TextView              tv_user_info;
	@InjectView(R.id.tv_wardmate_location)
	TextView              tv_wardmate_location;
	@InjectView(R.id.iv_wardmate_icon)
	ImageView             iv_wardmate_icon;
	@InjectView(R.id.tv_wardmate_job)
	TextView              tv_wardmate_job;
	@InjectView(R.id.tv_wardmate_nick_name)
	TextView              tv_wardmate_nick_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wardmate_details);
		ButterKnife.inject(this);
		// A missing extra yields null here, which bindWardmate handles by finishing.
		WardmateModel model = (WardmateModel) this.getIntent().getSerializableExtra(EXTRA_WARDMATE);
		bindWardmate(model);
	}

	private void bindWardmate(WardmateModel model) {
		// The title bar is set up before the null check, so it is configured even when the
		// activity finishes at once.
		initTitleBar();
		if (model == null) {
			finish();
			return;
		}
		tv_wardmate_nick_name.setText(model.getUsername());
		StringBuffer buff = new StringBuffer();
		// The sex code maps 1 to the boy string, 2 to the girl string, and 0 or any other value to
		// the unknown string.
		switch (model.getSex()) {
		case 0:
			buff.append(getString(R.string.edit_user_info_unknown_sex));
			break;
		case 1:
			buff.append(getString(R.string.edit_user_info_sex_boy));
			break;
		case 2:
			buff.append(getString(R.string.edit_user_info_sex_girl));
			break;
		default:
			buff.append(getString(R.string.edit_user_info_unknown_sex));
		}
		// For example sex 2 and age 30 give the girl string followed by " 30", which ends up in
		// tv_user_info.
		buff.append(" ").append(model.getAge());
		String job = model.getJob();
		// A null or empty job, and likewise area, falls back to the shared no-info string.
		if (!TextUtils.isEmpty(job)) {
			tv_wardmate_job.setText(job);
		} else {
			tv_wardmate_job.setText(R.string.wardmates_no_info);
		}

		String area = model.getArea();
		if (!TextUtils.isEmpty(area)) {
			tv_wardmate_location.setText(area);
		} else {
			tv_wardmate_location.setText(R.string.wardmates_no_info);
		}
		tv_user_info.setText(buff);
		// The avatar is loaded asynchronously from the model's head value with the app-wide
		// display options.
		ImageLoader.getInstance().displayImage(model.getHead(), iv_wardmate_icon,
				EpinzhenApplication.displayImageOptions);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.wardmate_details);
		ImageView iv = (ImageView) findViewById(R.id.iv_title_left);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		default:
			break;
		}
	}

}
