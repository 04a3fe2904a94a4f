/*
 * Full-screen guide shown before the login flow. A YViewPager pages through GuidanceAdapter's
 * content. Either the adapter's button or a left slip reported by the pager opens
 * LoginLoadActivity and finishes this screen. The back key is swallowed, so the guide can only be
 * left through those two paths.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.GuidanceAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.widget.YViewPager;

public class GuidanceActivity extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance_layout);
		// Hides the status bar while the guide is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(getString(R.string.guidance_page));

		GuidanceAdapter adapter = new GuidanceAdapter(this);
		YViewPager viewpager = (YViewPager) findViewById(R.id.viewpager_guidance);
		viewpager.setAdapter(adapter);
		adapter.setButtonClickListener(new GuidanceAdapter.onButtonClickListener() {

			@Override
			public void onClick() {
				Intent intent = new Intent(GuidanceActivity.this, LoginLoadActivity.class);
				GuidanceActivity.this.startActivity(intent);
				GuidanceActivity.this.finish();
			}
		});
		// Same navigation as the button. Finishing keeps the guide out of the back stack.
		viewpager.setOnLeftSlipListener(new YViewPager.onViewLeftSlipListener() {

			@Override
			public void onLeftSlip() {
				Intent intent = new Intent(GuidanceActivity.this, LoginLoadActivity.class);
				GuidanceActivity.this.startActivity(intent);
				GuidanceActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key; every other key gets the default handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
