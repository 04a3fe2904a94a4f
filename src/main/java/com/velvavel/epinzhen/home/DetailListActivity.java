/*
 * Shows either a list of wardmates or a list of medical stations, passed in the launching Intent,
 * as swipeable pages with a circle indicator. onCreate reads the extras into listType, the lists,
 * department and position, then builds the pager; the adapter reads those fields, so
 * loadIntentData must run before setupViews. Each page's button opens either wardmate details or
 * an order confirmation built from the chosen station, then closes this screen; tapping the
 * container also closes it.
 */
package com.velvavel.epinzhen.home;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.MedicalStationModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.WardmateModel;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.WardmateDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class DetailListActivity extends ActivityBase implements View.OnClickListener {

	@InjectView(R.id.container)
	RelativeLayout container;

	@InjectView(R.id.vp_list_details)
	ViewPager vp_list_details;

	@InjectView(R.id.indicator)
	CirclePageIndicator indicator;

	/**
	 * Intent keys under which a caller puts a Serializable ArrayList of wardmates, one of medical
	 * stations, and the starting page index.
	 */
	public static final String visitTypeExtra = "key_medical_type_visit_type";
	public static final String outpatientTypeExtra = "key_medical_type_outpatient";
	public static final String itemPositionExtra = "key_item_position";

	/**
	 * Set from the Intent in loadIntentData; listType decides which list the pages show.
	 */
	ArrayList<WardmateModel> wardmateList;
	ArrayList<MedicalStationModel> medicalStationList;
	String department;

	private LayoutInflater inflater;
	private MyPagerAdapter pagerAdapter;

	// 2 = wardmate (visit) list, 1 = medical station (outpatient) list
	int listType;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_list);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must come before setupViews, which uses the injected pager, indicator and container.
		ButterKnife.inject(this);
		loadIntentData();
		setupViews();
	}

	private void setupViews() {
		inflater = LayoutInflater.from(this);
		pagerAdapter = new MyPagerAdapter();
		vp_list_details.setAdapter(pagerAdapter);
		indicator.setViewPager(vp_list_details);
		// A tap on the container closes the screen.
		container.setOnClickListener(this);
		// Without a given position, start in the middle of the list
		if (position == -1) {
			// Integer division picks the middle page: 5 items give index 2, 4 items also give 2,
			// and an empty list gives 0.
			position = Math.round(pagerAdapter.getCount() / 2);
		}
		if (listType == 2) {
			vp_list_details.setCurrentItem(position);
		} else {
			vp_list_details.setCurrentItem(position);
		}
	}

	private void loadIntentData() {
		wardmateList = (ArrayList<WardmateModel>) getIntent().getSerializableExtra(visitTypeExtra);
		medicalStationList = (ArrayList<MedicalStationModel>) getIntent().getSerializableExtra(outpatientTypeExtra);
		department = getIntent().getStringExtra("key_department");
		// -1 marks that no position was passed; setupViews replaces it with the middle index.
		position = getIntent().getIntExtra(DetailListActivity.itemPositionExtra, -1);
		// wardmateList wins when both lists are present; the station list also needs department,
		// because station orders carry it.
		if (wardmateList != null) {
			listType = 2;
		} else if (medicalStationList != null && department != null) {
			listType = 1;
		} else {
			// finish() only schedules closing, so setupViews still runs; listType stays 0 here,
			// which the adapter treats the same as the station list.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container:
			finish();
			break;
		}
	}

	/**
	 * Builds pages on demand: instantiateItem inflates a fresh layout for each index and
	 * destroyItem removes it, so no page views are kept.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			int size = 0;
			if (listType == 2) {
				if (wardmateList != null)
					size = wardmateList.size();
			} else {
				if (medicalStationList != null)
					size = medicalStationList.size();
			}
			return size;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and added to the container explicitly below.
			View view = inflater.inflate(R.layout.item_home_viewpager, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_detial_list_item_name);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_detial_list_item_icon);
			RatingBar rbScore = (RatingBar) view.findViewById(R.id.rb_score);
			Button button = (Button) view.findViewById(R.id.btn_detial_list_item_do);
			// The listener captures the final position, so each page's button acts on that page's
			// own entry.
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					if (listType == 2) {
						intent = new Intent(DetailListActivity.this, WardmateDetailsActivity.class);
						intent.putExtra("key_wardmate", wardmateList.get(position));
					} else {
						intent = new Intent(DetailListActivity.this, ConfirmOrderActivity.class);
						MedicalStationModel outpatientModel = medicalStationList.get(position);
						// Turns the station into an order: its name becomes the address, along
						// with its coordinates, image and id, type 1, a fixed attending-doctor
						// title and the department from the Intent.
						OrderListItemModel orderListItemModel = new OrderListItemModel();
						orderListItemModel.setAddress(outpatientModel.getName());
						orderListItemModel.setLat(outpatientModel.getLat());
						orderListItemModel.setLng(outpatientModel.getLng());
						orderListItemModel.setYzimg(outpatientModel.getImg());
						orderListItemModel.setType(1);
						orderListItemModel.setYzid(outpatientModel.getId());
						orderListItemModel.setTitle(getString(R.string.doctor_title_attending));
						orderListItemModel.setDepartment(department);
						intent.putExtra("key_order_mode", orderListItemModel);
					}
					startActivity(intent);
					// Closing after starting the next screen means going back skips this list.
					finish();
				}
			});
			if (listType == 2) {
				WardmateModel wardmate = wardmateList.get(position);
				ImageLoader.getInstance().displayImage(wardmate.getHead(), ivIcon, EpinzhenApplication.displayImageOptions);
				tvName.setText(wardmate.getUsername());
				button.setText(getString(R.string.wardmate_details));
			} else {
				MedicalStationModel medicalStation = medicalStationList.get(position);
				ImageLoader.getInstance().displayImage(medicalStation.getImg(), ivIcon, EpinzhenApplication.displayImageOptions);
				tvName.setText(medicalStation.getName());
				rbScore.setRating(medicalStation.getScore());
				// Only station pages show the rating bar; wardmate pages leave it as the layout
				// sets it.
				rbScore.setVisibility(View.VISIBLE);
				button.setText(getString(R.string.create_order));
			}
			// The view itself is returned as the page key, which isViewFromObject compares by
			// identity.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView from instantiateItem, using the view returned as the key.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
