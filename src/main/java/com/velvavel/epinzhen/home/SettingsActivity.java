/*
 * Settings screen with rows for help, cache size and clearing, address management, password
 * change, about, a customer-service dial and a version check, plus a logout button shown only
 * while a user id is stored. Each row is a fixed layout view filled through a Holder from a
 * MoreListDataModel that initItemViews reads from menuItems by index, so the add order in
 * initMenuItems must match those indexes. Cache measuring and deleting run on plain threads
 * guarded by boolean flags and report back through handler; server replies for version and logout
 * also turn into handler messages. onResume refreshes the login state and measures the cache again
 * each time the screen comes to the front.
 */
package com.velvavel.epinzhen.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.MoreListDataModel;
import com.velvavel.epinzhen.model.UpdateVersionModel;
import com.velvavel.epinzhen.order.AddressListActivity;
import com.velvavel.epinzhen.settings.AboutUsActivity;
import com.velvavel.epinzhen.user.ChangePasswordActivity;
import com.velvavel.epinzhen.user.UpdateVersionActivity;
import com.velvavel.epinzhen.utils.FileUtil;
import com.velvavel.epinzhen.utils.PackageUtil;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Filled once by initMenuItems; positions 0 to 6 are read by fixed index in initItemViews.
	 */
	private List<MoreListDataModel> menuItems = new ArrayList<MoreListDataModel>();

	private final String versionPath = "/Index/getNewVersion";
	private final String logoutPath = "/User/logout";
	/**
	 * Codes switched on in handler's dispatchMessage; the ones handled there must stay distinct
	 * from each other.
	 */
	private final int MSG_VERSION = 11;
	private final int MSG_CACHE_SIZE = 0;
	private final int MSG_CACHE_CLEARED = 1;
    private final int MSG_VERSION_LATEST = 2;
    private final int MSG_PROGRESS = 3;
	/**
	 * Size in bytes, written by the measuring thread and read on the main thread in the handler
	 * and in clearCache.
	 */
	long cacheSize;
	/**
	 * Each is true while its worker thread runs; clearCache returns early while either is set.
	 */
	boolean calculatingCache;
	boolean cleaningCache;
	boolean loggedIn;
	private final int MSG_LOGOUT = 6;
	private Button exitButton;

	private Holder aboutHolder;
	private Holder helpHolder;
	private Holder customerServiceHolder;
	Holder cacheHolder;
	Holder versionHolder;
	private Holder addressHolder;

	/**
	 * Displayed cache size is capped at this many megabytes; BYTES_PER_KB is applied twice to turn
	 * bytes into megabytes.
	 */
	private final double MB_THRESHOLD = 10;
	private final double BYTES_PER_KB = 1024;

	/**
	 * Filled from PackageUtil in initMenuItems; the update request is sent only when it is above
	 * zero.
	 */
	int currentVersionCode; 
	private boolean checkUpdateClicked;

	private Dialog exitDialog;

	private String userId;

	/**
	 * Used for both the connect and the read timeout in downloadFile, in milliseconds.
	 */
	private int timeoutMillis = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// exitButton is still null here, so this first updateExitButton call has no effect; the
		// call in onResume, which runs after onCreate, sets the visibility once initTitleBar has
		// found the button.
		loggedIn = isLoggedIn();
		updateExitButton();
		initTitleBar();
		// Must run before initItemViews, which reads menuItems by index and uses the holders
		// created here.
		initMenuItems();
		initItemViews();
        
	}

	/**
	 * Measures the cache folder on a new thread and posts MSG_CACHE_SIZE so the result is shown on
	 * the main thread. The folder comes from StorageUtils with this activity, then with the
	 * application context when external storage is mounted, and otherwise the app's internal cache
	 * dir.
	 */
	private void calculateCacheSize() {
		if (!calculatingCache) {
			new Thread() {

				@Override
				public void run() {
					calculatingCache = true;
					File cacheDir = StorageUtils.getCacheDirectory(SettingsActivity.this);
					if (cacheDir == null) {
						if (android.os.Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
						} else {
							cacheDir = getApplication().getCacheDir();
						}
					}
					// Without a folder no message is posted and the row keeps its previous text.
					if (cacheDir != null) {
						cacheSize = FileUtil.getFolderSize(cacheDir);
						handler.sendEmptyMessage(MSG_CACHE_SIZE);
					}
					// Reset whether or not a folder was found, so a later call can measure again.
					calculatingCache = false;
				}
			}.start();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    loggedIn = isLoggedIn();
	    updateExitButton();
	    // Runs on every resume so the size reflects changes made while another screen was in
	    // front.
	    calculateCacheSize();
	}

	/**
	 * Ignored while measuring or deleting is in progress. A cacheSize of zero, which is also its
	 * value before the first measurement ends, only shows a toast and starts no thread.
	 */
	private void clearCache() {
		if (calculatingCache || cleaningCache) {
			return;
		}
		if (cacheSize == 0) {
			showToast(getString(R.string.more_no_cache_need_clean));
		} else {
			// The cleaning text is set right away on the main thread, before the worker starts.
			cacheHolder.descText.setText(getString(R.string.more_cache_cleaning));
			cleaningCache = true;
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Resolves the folder the same way as calculateCacheSize, so the folder
					// measured is the one deleted.
					File cacheDir = StorageUtils.getCacheDirectory(SettingsActivity.this);
					if (cacheDir == null) {
						if (android.os.Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
						} else {
							cacheDir = getApplication().getCacheDir();
						}
					}
					if (cacheDir != null) {
						FileUtil.deleteDir(cacheDir);
					}
					// The cleared message is handled 1000 ms later, while cleaningCache is reset
					// right after posting, before that message runs.
					handler.sendEmptyMessageDelayed(MSG_CACHE_CLEARED, 1000);
					cleaningCache = false;
				}
			}.start();
		}
	}

	/**
	 * dispatchMessage is overridden instead of handleMessage, so every message, including any
	 * posted Runnable, goes only through this switch; codes not listed are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_CACHE_SIZE: {
				// Bytes to megabytes, then capped: 5,242,880 bytes gives 5.0, and 15 MB of cache
				// is shown as 10.
				double size = cacheSize / BYTES_PER_KB / BYTES_PER_KB;
				if (size >= MB_THRESHOLD) {
					size = MB_THRESHOLD;
				}
				cacheHolder.descText.setText(getString(R.string.more_cache_size_format, size));

			}
				break;

			case MSG_CACHE_CLEARED:
				// Shows zero directly rather than measuring the folder again.
				cacheHolder.descText.setText(getString(R.string.more_cache_size_format, (double) 0));
				showToast(getString(R.string.delete_cache_success));
				break;
			case MSG_LOGOUT: {
				// Clears the stored user preferences, hides the logout button, returns RESULT_OK
				// to the caller and closes the screen.
				SharedPreferenceUtil.clearObject(getApplicationContext(), "com.velvavel.epinzhen.user");
				loggedIn = false;
				updateExitButton();
				setResult(RESULT_OK);
				finish();
			}
				break;
			case MSG_VERSION: {
				UpdateVersionModel info = (UpdateVersionModel) msg.obj;
				// The update screen opens only when the server's version code is higher than the
				// installed one; an equal or lower code does nothing.
				if(info.getVersioncode()>currentVersionCode){
					Intent intent = new Intent(SettingsActivity.this, UpdateVersionActivity.class);
					intent.putExtra("updateversion_info", info);
					startActivity(intent);
				}
			}
				break;
			case MSG_VERSION_LATEST:{
			    // Shows the update text in the main color on the version row.
			    versionHolder.descText.setText(getString(R.string.versionupdate));
			    versionHolder.descText.setTextColor(getResources().getColor(R.color.color_main));
			}
			break;
			}
		}
	};

	/**
	 * Besides answering, stores the id in userId, which the logout request and the password row
	 * check in initItemViews read.
	 */
	private boolean isLoggedIn() {

		userId = StringUtils.getUserId(this);
		return !TextUtils.isEmpty(userId);
	}

	private void initMenuItems() {
		helpHolder = new Holder();
		aboutHolder = new Holder();
		cacheHolder = new Holder();
		versionHolder = new Holder();
		customerServiceHolder = new Holder();
		addressHolder = new Holder();
		// The add order fixes the indexes initItemViews uses: 0 help, 1 cache, 2 address, 3
		// password, 4 about, 5 customer service, 6 version. The cache row starts with a counting
		// text until the first measurement arrives.
		menuItems.add(new MoreListDataModel(R.string.direction_for_use, null, ActivityBase.class,
				1));
		menuItems.add(new MoreListDataModel(R.string.more_text_clear_cache, getString(R.string.more_clear_cache_counting),
				ActivityBase.class, 3));
		menuItems.add(new MoreListDataModel(R.string.more_text_manage_address, null, ActivityBase.class, 1));
		menuItems.add(new MoreListDataModel(R.string.more_text_change_password, null, ActivityBase.class, 1));
		menuItems.add(new MoreListDataModel(R.string.more_text_about_us, null, ActivityBase.class, 1));
		menuItems.add(new MoreListDataModel(R.string.more_customerservice_call,
		        getString(R.string.customerservice_call_number), ActivityBase.class, 1));
		// When the stored value is at most the current version code the version row shows the
		// check-version text, otherwise the update text; for example a stored 12 with an installed
		// 10 picks the update text.
		int checkVersion = SharedPreferenceUtil.getIntegerValueByKey(this, "app_info", "user_ignore_updateversion");
        currentVersionCode = PackageUtil.getVersionCode(this);
        if(checkVersion <= currentVersionCode){
        	menuItems.add(new MoreListDataModel(R.string.more_check_update, getString(R.string.more_check_version),
    				ActivityBase.class, 1));
        } else {
        	menuItems.add(new MoreListDataModel(R.string.more_check_update, getString(R.string.versionupdate),
    				ActivityBase.class, 1));
        }
		
	}

	/**
	 * Does nothing while exitButton is null, that is, before initTitleBar has run.
	 */
	final void updateExitButton() {
		if (exitButton != null) {
			if (loggedIn) {
				exitButton.setVisibility(View.VISIBLE);
			} else {
				exitButton.setVisibility(View.GONE);
			}
		}
	}

	private void initTitleBar() {
	    TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
        title.setText(R.string.settings);
        iv_left.setImageResource(R.drawable.icon_back);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        // The logout button is part of the activity layout and clicks go to this activity's
        // onClick.
        exitButton = (Button) findViewById(R.id.btn_more_exit_login);
        exitButton.setOnClickListener(this);
	}

	private void initItemViews() {
		View helpView = findViewById(R.id.view_more_help_center);
		bindHolderView(helpHolder, helpView);
		bindHolderItem(helpHolder, menuItems.get(0));
		helpView.setOnClickListener(this);

		View cacheView = findViewById(R.id.view_more_cache_clean);
		bindHolderView(cacheHolder, cacheView);
		bindHolderItem(cacheHolder, menuItems.get(1));
		// The cache row acts in place, so its arrow is hidden.
		cacheHolder.arrowIcon.setVisibility(View.GONE);
		cacheView.setOnClickListener(this);

		View addressView = findViewById(R.id.view_manage_address);
        bindHolderView(addressHolder, addressView);
        bindHolderItem(addressHolder, menuItems.get(2));
        addressHolder.arrowIcon.setVisibility(View.VISIBLE);
        addressView.setOnClickListener(this);
        
		View passwordView = findViewById(R.id.view_change_password);
		//get mobile
		String mobile = SharedPreferenceUtil.getStringValueByKey(SettingsActivity.this, "com.velvavel.epinzhen.user",
				"mobile");
		// The password row is shown only when both a user id and a stored mobile value exist.
		// addressHolder is rebound in the else branch, so afterwards its fields refer to the
		// password row's views, not the address row's.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(mobile)){
		    passwordView.setVisibility(View.GONE);
		} else {
		    bindHolderView(addressHolder, passwordView);
            bindHolderItem(addressHolder, menuItems.get(3));
            addressHolder.arrowIcon.setVisibility(View.VISIBLE);
            passwordView.setOnClickListener(this);
            passwordView.setVisibility(View.VISIBLE);
		}
		
		View aboutView = findViewById(R.id.view_more_about_us);
		bindHolderView(aboutHolder, aboutView);
		bindHolderItem(aboutHolder, menuItems.get(4));
		aboutView.setOnClickListener(this);
		
		View customerserviceView = findViewById(R.id.view_more_customerservice);
        bindHolderView(customerServiceHolder, customerserviceView);
        bindHolderItem(customerServiceHolder, menuItems.get(5));
        customerServiceHolder.arrowIcon.setVisibility(View.GONE);
        // The phone number in the description is drawn in the main color.
        customerServiceHolder.descText.setTextColor(getResources().getColor(R.color.color_main));
        customerserviceView.setOnClickListener(this);
		
		View checkupdateView = findViewById(R.id.view_more_checkupdate);
        bindHolderView(versionHolder, checkupdateView);
        bindHolderItem(versionHolder, menuItems.get(6));
        versionHolder.arrowIcon.setVisibility(View.GONE);
        checkupdateView.setOnClickListener(this);
	}

	/**
	 * Every row uses the same child ids, so the lookups are scoped to the given row view.
	 */
	private void bindHolderView(Holder holder, View view) {
		holder.icon = (ImageView) view.findViewById(R.id.iv_more_list_item_icon);
		holder.nameText = (TextView) view.findViewById(R.id.tv_more_list_item_name);
		holder.descText = (TextView) view.findViewById(R.id.tv_more_list_item_des);
		holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_more_list_item_arrow);
	}

	/**
	 * The row name comes from the string resource id in getId, the description from getName.
	 */
	private void bindHolderItem(Holder holder, MoreListDataModel item) {
		if (item != null) {
			holder.nameText.setText(getString(item.getId()));
			holder.descText.setText(item.getName());
		}
	}

	/**
	 * Both dialog buttons send their clicks to this activity's onClick, which tells them apart by
	 * id.
	 */
	private Dialog createExitDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog_style);
		View view = View.inflate(this, R.layout.public_dialog_layout, null);
		TextView msgView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		msgView.setText(getString(R.string.more_text_exit_msg));
		Button okButton = (Button) view.findViewById(R.id.btn_dialog_ok);
		okButton.setText(getString(R.string.more_text_exit_confirm));
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onSuccess(String path, int statusCode, String message, String responseString) {
		super.onSuccess(path, statusCode, message, responseString);
		// Replies are matched by substring on the request path, the logout path being checked
		// first.
		if (path.contains(logoutPath)) {
			handler.sendEmptyMessage(MSG_LOGOUT);
		} else if (path.contains(versionPath)) {
			// The parsed model travels to the handler as msg.obj and is compared there with
			// currentVersionCode.
			UpdateVersionModel updateVersionModel = JSON.parseObject(responseString, UpdateVersionModel.class);
			Message msg = handler.obtainMessage();
			msg.obj = updateVersionModel;
			msg.what = MSG_VERSION;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(String path, int statusCode, String message, String responseString) {
        super.onFailure(path, statusCode, message, responseString);
        if (path.contains(versionPath)){
            // The toast appears only when the failure carries no message text.
            if(TextUtils.isEmpty(message)){
                showToast(getString(R.string.version_is_the_lastest));
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.view_more_cache_clean:
			clearCache();
			break;
		case R.id.view_more_help_center:
			Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("jump_to_webactivity_url", EpinzhenApplication.apiBaseUrl + "/Index/sysm");
            intent.putExtra("jump_to_webactivity_title", getString(R.string.direction_for_use));
            intent.putExtra("jump_to_webactivity_refresh", false);
            startActivity(intent);
            break;
		case R.id.view_manage_address:
		    Intent addressIntent = new Intent(this, AddressListActivity.class);
		    addressIntent.putExtra("ADDRESS_JUMP_TYPE",
		            1);
		    startActivity(addressIntent);
		    break;
		case R.id.view_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.view_more_about_us:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.view_more_customerservice:
		         //用intent启动拨打电话  
		          Intent phoneIntent = new Intent("android.intent.action.DIAL",  
		            Uri.parse("tel:"+getString(R.string.customerservice_call_number)));  
		            // ACTION_DIAL only opens the dialer with the number filled in, so no call
		            // permission is needed; the user places the call.
		            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            startActivity(phoneIntent);  
			break;
		case R.id.view_more_checkupdate:
			checkUpdateClicked = true;
			// With a version code of zero or below nothing is sent.
			if(currentVersionCode>0){
				RequestParams params = new RequestParams("versioncode", currentVersionCode);
				sendRequest(EpinzhenApplication.apiBaseUrl + versionPath, params);
			}
			break;
		case R.id.btn_more_exit_login:
			if (exitDialog == null) {
				exitDialog = createExitDialog();
			}
			// Showing a dialog on an activity that is already finishing can fail with a window
			// token error, so the dialog is skipped then.
			if (!isFinishing()) {
				exitDialog.show();
			}
			break;
		case R.id.btn_dialog_ok: {// confirm exit
			exitDialog.dismiss();
			// Sends the userId stored by the last isLoggedIn call; the logout reply is handled in
			// onSuccess through MSG_LOGOUT.
			RequestParams params = new RequestParams("userid", userId);
			sendRequest(EpinzhenApplication.apiBaseUrl + logoutPath, params);
			
		}
			break;
		case R.id.btn_dialog_cancel: {
			exitDialog.dismiss();
		}
			break;
		}
	}

	/**
	 * Views of one settings row, filled by bindHolderView and written by bindHolderItem and the
	 * handler.
	 */
	class Holder {
		ImageView icon;
		TextView nameText;
		TextView descText;
		ImageView arrowIcon;
	}

	/**
	 * Streams the body at url into filePath, overwriting any existing file, and returns the number
	 * of bytes written. A 404 response throws before any file is opened. Progress is stepped in
	 * units of five: flag goes up by exactly 5 per chunk whose percent is at least 5 above it, so
	 * from a flag of 10 a reading of 30 percent moves it to 15, not 30.
	 */
	public long downloadFile(String url, String filePath) throws Exception {
		HttpURLConnection httpUrlConnection = null;
		URL myURL;
		myURL = new URL(url);

		httpUrlConnection = (HttpURLConnection) myURL.openConnection();
		httpUrlConnection.setConnectTimeout(timeoutMillis);
		httpUrlConnection.setReadTimeout(timeoutMillis);

		InputStream is = null;
		OutputStream os = null;
		int curPosition = 0;
		int nRead = 0;
		int code = 0;
		int total_length = 0;
		int flag = 0;
		int percent;
		// The content length is the divisor in the percent calculation below.
		total_length = httpUrlConnection.getContentLength();
		code = httpUrlConnection.getResponseCode();
		if (code == 404) {
			throw new Exception("fail!");
		} else {
			is = httpUrlConnection.getInputStream();
			os = new FileOutputStream(filePath, false);
			byte buffer[] = new byte[1024];

			while ((nRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, nRead);
				curPosition += nRead;
				// report progress in 5% steps
				percent = (int) (curPosition * 100L / total_length);
				if (flag == 0 || percent - 5 >= flag) {
					flag += 5;
					sendProgress(MSG_PROGRESS, flag);
				}
			}
		}

		// The connection is closed before the two streams.
		if (httpUrlConnection != null) {
			httpUrlConnection.disconnect();
		}

		is.close();
		os.close();
		return curPosition;
	}

	public void sendProgress(int msgCode, int percent) {
		Message msg = new Message();
		msg.what = msgCode;
		msg.arg1 = percent;
	}
}
