/*
 * Shows a two-level list of job categories fetched from the server and returns the tapped job's
 * text to the caller. onCreate binds the view, installs a child-click listener and then requests
 * the jobs path. onSuccess parses the response into the shared jobs list and posts jobsWhat to the
 * handler, which attaches a new adapter. The adapter reads jobs on every call, so the list must be
 * replaced before the adapter is set. The title-bar back arrow finishes without setting a result.
 */
package com.velvavel.epinzhen.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.JobModel;
import com.velvavel.epinzhen.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SelectJobActivity extends ActivityBase implements OnClickListener {
	/**
	 * Builds the request URL in onCreate and also picks out this request's response in onSuccess
	 * through a substring match.
	 */
	private final String jobsPath = "/Index/getJobs";
	private final int jobsWhat = 1;
	/**
	 * Starts empty and is replaced as a whole by onSuccess; the adapter has no copy of its own.
	 */
	private List<JobModel> jobs = new ArrayList<JobModel>();
	private final int selectWhat = 2;
	@InjectView(R.id.elv_job_list)
	ExpandableListView mJobListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_job);
		ButterKnife.inject(this);
		initTitleBar();
		mJobListView.setOnChildClickListener(new OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				L.debug("mJobListView", "onChildClick");
				// This cast holds because getChildView returns a TextView for every child row.
				TextView textView = (TextView) v;
				Intent intent = new Intent();
				// The "selectjob" extra carries the text shown in the row, which is the child
				// JobModel's name.
				intent.putExtra("selectjob", textView.getText());
				setResult(Activity.RESULT_OK, intent);
				finish();
				return true;
			}
		});
		// The response arrives later in onSuccess, after the listener is already in place.
		sendRequest(EpinzhenApplication.apiBaseUrl + jobsPath, null);
	}

	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_title_left);
		tv_title.setText(R.string.select_job);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String url, int statusCode, String msg, String respones) {
		super.onSuccess(url, statusCode, msg, respones);
		// Responses for other URLs get only the base-class handling.
		if (url.contains(jobsPath)) {
			// Each parsed JobModel is a group; its getChild list supplies that group's rows.
			jobs = JSON.parseArray(respones, JobModel.class);
			handler.sendEmptyMessage(jobsWhat);
		}
	}

	/**
	 * Moves adapter creation onto the thread that built the activity, since the handler is created
	 * in a field initializer.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case jobsWhat:
				// A fresh adapter is created each time a job list arrives.
				MyExpandableListAdapter adapter = new MyExpandableListAdapter();
				mJobListView.setAdapter(adapter);
				break;
			}
		}
	};

	class MyExpandableListAdapter extends BaseExpandableListAdapter {

		public int getGroupCount() {
			return jobs.size();
		}

		public int getChildrenCount(int groupPosition) {
			return jobs.get(groupPosition).getChild().size();
		}

		public Object getGroup(int groupPosition) {
			return jobs.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return jobs.get(groupPosition).getChild().get(childPosition);
		}

		/**
		 * Ids are plain positions, which is why hasStableIds reports false.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Builds a new row on every call and ignores convertView; the padding values are in
		 * pixels.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// 添加小组
			LinearLayout ll = new LinearLayout(SelectJobActivity.this);
			JobModel jobModel = (JobModel) getGroup(groupPosition);
			ll.setPadding(25, 35, 25, 35);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			TextView textView = new TextView(SelectJobActivity.this);
			textView.setTextColor(getResources().getColor(R.color.text_gray));
			ll.addView(textView);
			if (jobModel != null) {
				textView.setText(jobModel.getName());
			}
			return ll;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// 添加小组成员
			TextView child = null;
			JobModel jobModel = (JobModel) getChild(groupPosition, childPosition);
			// Styling is applied only to newly created rows; a recycled convertView keeps its
			// earlier styling and only gets new text.
			if (convertView == null) {
				child = new TextView(SelectJobActivity.this);
				child.setTextSize(15);
				child.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				child.setBackgroundColor(getResources().getColor(R.color.activity_bg));
				child.setPadding(25, 20, 15, 20);
			} else {
				child = (TextView) convertView;
			}
			if (jobModel != null) {
				child.setText(jobModel.getName());
			}
			return child;
		}

		/**
		 * Returning true lets taps on child rows reach onChildClick.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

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
