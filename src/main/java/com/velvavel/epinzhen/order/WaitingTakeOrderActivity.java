package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待抢单
 * 
 *
 */
public class WaitingTakeOrderActivity extends ActivityBase{

	@InjectView(R.id.tv_waiting_time)
	TextView waittingTimeTv;
	
	@InjectView(R.id.btn_cancle_order)
	Button canOrderBtn;
	
	@InjectView(R.id.iv_cricle_img)
	ImageView waittingImg;
	
	Timer timer;
	int elapsedSeconds;
	Animation loadingAnimation;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_take_order_activity);
		ButterKnife.inject(this);
		
		setTitle(R.string.waiting_take_order);
		setupCloseButton(R.id.iv_title_left);
		
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);//加载动画
		waittingImg.setAnimation(loadingAnimation);
		loadingAnimation.start();
		
		timer=new Timer();
		// Ticks every 1000 ms with no initial delay on the Timer's background thread. The counter
		// is read and incremented only there; each text update is posted to the UI thread through
		// the view with the count at its tick, so the first one shows "00:00".
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				final int seconds = elapsedSeconds++;
				waittingTimeTv.post(new Runnable() {
					
					@Override
					public void run() {
						waittingTimeTv.setText(formatTime(seconds));
						// The update for 10 seconds (label "00:10") stops the timer and animation
						// and opens the take-order screen; this activity stays underneath it.
						if(seconds==10){
							showToast(getString(R.string.doctor_taking_order));
							timer.cancel();
							loadingAnimation.cancel();
							Intent takeOrder=new Intent(appContext,TakeOrderDetailsActivity.class);
							startActivity(takeOrder);
						}
					}
				});
			}
		}, 0,1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks that would otherwise keep posting updates after the screen
		// is gone.
		timer.cancel();
		loadingAnimation.cancel();
	}
	
	/**
	 * Formats seconds as zero-padded mm:ss, e.g. 75 gives "01:15". Minutes are not capped, so 6000
	 * gives "100:00".
	 */
	final String  formatTime(int timeSeconds){
		StringBuffer formatTime=new StringBuffer();
		int minute=timeSeconds/60;
		int seconds=timeSeconds%60; 
		if(minute<10){
			formatTime.append("0");
		}
		formatTime.append(minute);
		formatTime.append(":");
		if(seconds<10){
			formatTime.append("0");
		}
		formatTime.append(seconds);
		
		return formatTime.toString();
	}
	
	@OnClick(R.id.btn_cancle_order)
	void onCancelClick(View v){
		switch (v.getId()) {
		case R.id.btn_cancle_order:
			finish();
			break;
		}
	}
}
