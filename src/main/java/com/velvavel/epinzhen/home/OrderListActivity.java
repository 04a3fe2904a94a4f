/*
 * Shows the signed-in user's orders in a list and opens a details screen for a tapped row.
 * onCreate injects the views, shows a loading overlay and requests the orders for the stored user
 * id, or closes at once when there is none. The network callbacks pass the parsed reply to a
 * Handler, whose handleMessage calls showOrders and dismisses the overlay. When the details screen
 * returns RESULT_OK, the same request runs again with the saved userId and the list is refreshed
 * in place.
 */
package com.velvavel.epinzhen.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.OrderListAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.order.OrderDetailsActivity;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends ActivityBase implements View.OnClickListener {

    @InjectView(R.id.tv_order_list_no_order)
    TextView tv_order_list_no_order;
    @InjectView(R.id.lv_order_list)
    ListView lv_order_list;
    
    LoadingUpView loadingView;
    private OrderListAdapter adapter;

    /**
     * Created on first use in showOrders and afterwards only cleared and refilled, never replaced,
     * so the instance given to the adapter stays the one being updated.
     */
    private List<OrderListItemModel> orderList;
    private final String orderListPath = "/Order/myOrders";
    private final int MSG_ORDERS_LOADED = 1;
    private final int MSG_LOAD_FAILED = 2;
    private final int REQUEST_ORDER_DETAIL = 3;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_order_list);
	ButterKnife.inject(this);
	initViews();
	loadOrders();
    }

    /**
     * An empty user id closes the screen before any request is sent; otherwise the reply arrives
     * later in onSuccess or onFailure.
     */
    private void loadOrders() {
	userId = StringUtils.getUserId(this);
	if(TextUtils.isEmpty(userId)){
	    finish();
	    return;
	}
	RequestParams params = new RequestParams("userid", userId);
	sendRequest(EpinzhenApplication.apiBaseUrl + orderListPath, params);
    }

    /**
     * A null orders argument keeps the current contents, while any non-null list, even an empty
     * one, replaces them. For example, an empty reply clears orderList, shows the no-order text
     * and notifies an existing adapter so the old rows vanish. The adapter is created only when
     * the first non-empty data arrives.
     */
    protected void showOrders(ArrayList<OrderListItemModel> orders) {
	if(orderList == null){
	    orderList = new ArrayList<OrderListItemModel>();
	}
	if(orders != null){
	    orderList.clear();
	    orderList.addAll(orders);
	}
	if (!orderList.isEmpty()) {
	    tv_order_list_no_order.setVisibility(View.GONE);
	    if (adapter == null) {
		adapter = new OrderListAdapter(orderList, this);
		lv_order_list.setAdapter(adapter);
	    } else {
		adapter.notifyDataSetChanged();
	    }
	} else {
	    tv_order_list_no_order.setVisibility(View.VISIBLE);
	    if (adapter != null) {
		adapter.notifyDataSetChanged();
	    }
	}
    }

    /**
     * Runs on the thread whose looper it was created with, here the activity's, so the view
     * changes below happen on the UI thread.
     */
    private Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case MSG_ORDERS_LOADED:
		ArrayList<OrderListItemModel> orders = (ArrayList<OrderListItemModel>) msg.obj;
		showOrders(orders);
		// The overlay is hidden only on MSG_ORDERS_LOADED; MSG_LOAD_FAILED shows the empty text
		// and leaves the overlay as it is.
		loadingView.dismiss();
		break;
	    case MSG_LOAD_FAILED:
	        // Falls through to default, which only breaks.
	        tv_order_list_no_order.setVisibility(View.VISIBLE);
	    default:
		break;
	    }
	}
    };

    @Override
    public void onSuccess(String path, int statusCode, String message, String responseString) {
	super.onSuccess(path, statusCode, message, responseString);
	// Replies are told apart by substring match on the request path; only the order list path is
	// parsed here.
	if (path.contains(orderListPath)) {
	    ArrayList<OrderListItemModel> orders = (ArrayList<OrderListItemModel>) JSON.parseArray(
		    responseString, OrderListItemModel.class);
	    Message msg = handler.obtainMessage();
	    msg.what = MSG_ORDERS_LOADED;
	    msg.obj = orders;
	    handler.sendMessage(msg);
	}
    }
    
    @Override
    public void onFailure(String path, int statusCode, String message, String responseString) {
        // Posts MSG_ORDERS_LOADED with no obj, so showOrders gets null, keeps the current list,
        // and the overlay is dismissed.
        handler.sendEmptyMessage(MSG_ORDERS_LOADED);
    }

    private void initViews() {
	initTitleBar();
	// Shown here, before loadOrders sends the request, and dismissed from the handler once the
	// orders message arrives.
	loadingView = new LoadingUpView(this);
        loadingView.show();
	lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's model is passed whole as an extra, so OrderListItemModel has to be
		// Serializable or Parcelable for this putExtra call to compile.
		OrderListItemModel item = (OrderListItemModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
		intent.putExtra("OrderListItemModel", item);
		startActivityForResult(intent, REQUEST_ORDER_DETAIL);
	    }
	});
    }

    private void initTitleBar() {
	TextView title = (TextView) findViewById(R.id.tv_title);
	ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
	title.setText(R.string.my_pinzhen);
	iv_left.setImageResource(R.drawable.icon_back);
	iv_left.setVisibility(View.VISIBLE);
	iv_left.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any other result, including RESULT_CANCELED from the back key, leaves the list
	    // untouched.
	    if(resultCode!=RESULT_OK){  
	    return;  
	    }
	    switch (requestCode) {  
	    case REQUEST_ORDER_DETAIL:  
	        loadingView.show();
	        // Reuses userId stored by loadOrders; reaching this point means it was non-empty,
	        // since an empty id finished the activity in onCreate.
	        RequestParams params = new RequestParams("userid", userId);
	        sendRequest(EpinzhenApplication.apiBaseUrl + orderListPath, params);
	    break;  
	    default:  
	    break;  
	    }  
	}

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_title_left:
	    // After finish control falls through to default, which only breaks.
	    finish();
	default:
	    break;
	}
    }
}
