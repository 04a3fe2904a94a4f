/*
 * Department picker: onCreate binds the views, attaches adapters over two shared lists and
 * requests the department list. onSuccess parses the body into departments, appends them to
 * parentDepartments and posts message 1, whose handler refreshes the list and fills
 * childDepartments with the first department's children. Tapping a parent swaps the grid to that
 * department's children; tapping a child returns its label text as key_department with RESULT_OK
 * and closes the screen. The back icon closes without a result.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.DepartmentAdapter;
import com.velvavel.epinzhen.adapter.GridDepartmentAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.DepartmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室
 * 
 */
public class SelectDepartmentActivity extends ActivityBase implements
		View.OnClickListener {

	@InjectView(R.id.lv_parent)/* 一级科室 */
	ListView parentDepartmentListView;
	@InjectView(R.id.et_search)
	EditText searchText;

	@InjectView(R.id.gv_childer)
	/* 二级科类 */
	GridView childDepartmentListView;

	/**
	 * onSuccess matches these paths by substring to tell which request a response belongs to.
	 */
	private final String searchTagPath = "/Pinzhen/searchTag";
	private final String departmentPath = "/Doctor/getDepartment";
	private final int parentLevel = 1;
	private final int childLevel = 2;

	DepartmentAdapter departmentAdapter;
	GridDepartmentAdapter childAdapter;
	/**
	 * Both lists are handed to the adapters, so they are changed in place and the adapter is then
	 * notified rather than replaced.
	 */
	List<DepartmentModel> parentDepartments = new ArrayList<DepartmentModel>();
	List<DepartmentModel> childDepartments = new ArrayList<DepartmentModel>();

	/**
	 * Created during activity construction on the main thread, so the adapter notifications below
	 * run on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:// 请求科室成功
				if (!parentDepartments.isEmpty()) {
					departmentAdapter.notifyDataSetChanged();// 提示科室列表已更新
				}
				// get(0) is reached only after onSuccess appended a non-empty result, so at least
				// one entry exists; its children fill the grid initially.
				if (!parentDepartments.get(0).getChild().isEmpty()) {// 二级科室
					childDepartments.clear();
					childDepartments.addAll(parentDepartments.get(0).getChild());
					childAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_department);
		ButterKnife.inject(this);
		initViews();
		String url = EpinzhenApplication.apiBaseUrl + departmentPath;
		this.sendRequest(url, null);
	}

	/**
	 * 初始化头部
	 */
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.department_type);
		ImageView imgViewLeft = (ImageView) findViewById(R.id.iv_title_left);
		imgViewLeft.setVisibility(View.VISIBLE);
		imgViewLeft.setOnClickListener(this);
	}

	private void initViews() {
		initTitleBar();
		
		departmentAdapter = new DepartmentAdapter(parentDepartments, this,0);
		childAdapter = new GridDepartmentAdapter(childDepartments, this);
		parentDepartmentListView.setAdapter(departmentAdapter);
		childDepartmentListView.setAdapter(childAdapter);
		childDepartmentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cast assumes each grid item view is a TextView; its shown text, not
						// a model, is what the caller receives.
						String department = ((TextView) view).getText()
								.toString();
						Intent data = new Intent();
						data.putExtra("key_department", department);
						setResult(RESULT_OK, data);
						finish();
					}
				});
		parentDepartmentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DepartmentModel model = (DepartmentModel) parent
								.getItemAtPosition(position);
						// setSelectedPosition marks the tapped row and notifyDataSetInvalidated
						// redraws the list before the grid is switched to that department's
						// children.
						if (model != null) {
							((DepartmentAdapter) parent.getAdapter())
									.setSelectedPosition(position);
							((DepartmentAdapter) parent.getAdapter())
									.notifyDataSetInvalidated();
							childDepartments.clear();
							childDepartments.addAll(model.getChild());
							childAdapter.notifyDataSetChanged();
						}
					}
				});

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true for the send action or an Enter key event, telling the editor the
				// action was handled; other actions get default handling.
				return actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});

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

	@Override
	public void onSuccess(String requestUrl, int statusCode,
			String msg, String body) {
		super.onSuccess(requestUrl, statusCode, msg, body);
		if (requestUrl.contains(departmentPath)) {
			List<DepartmentModel> result = JSON.parseArray(body,
					DepartmentModel.class);
			// An empty array or body sends no message, so the lists keep their current contents.
			if (result != null && !result.isEmpty()) {
				// Appends to the existing list rather than replacing it.
				parentDepartments.addAll(result);
				handler.sendEmptyMessage(1);
			}
		} else if (requestUrl.contains(searchTagPath)) {
			
		}
	}
}
