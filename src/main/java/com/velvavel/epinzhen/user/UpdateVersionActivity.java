/*
 * Offers an app update described by an UpdateVersionModel from the intent, downloads the APK on a
 * worker thread and hands it to the installer. onCreate sizes the window, then initViews binds the
 * controls and bindData fills them and hides cancel for forced updates. The update button starts
 * the download thread, which reports progress, completion and errors through postMessage to the
 * handler. The handler updates the UI and launches the install with request code installWhat, and
 * that result clears the "app_info" preferences. The shared flags downloading and forceUpdate
 * decide whether finish sets RESULT_OK.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.UpdateVersionModel;
import com.velvavel.epinzhen.utils.FileUtil;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.PackageUtil;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersionActivity extends ActivityBase implements OnClickListener{
    /**
     * Intent extra key under which the caller passes the Serializable UpdateVersionModel.
     */
    public static final String EXTRA_UPDATE_INFO = "updateversion_info";
	String TAG = "UpdateVesion";
	private TextView messageText;
	ProgressBar progressBar;
	TextView percentText;
	Button okButton;
	Button cancelButton;   
	private TextView changelogView;
	
	private int connectTimeout = 10 * 1000; // 10 seconds
	private int readTimeout = 60 * 1000; // 60 seconds
	/** 更新日志 **/
	private String changelog;
	/** 下载路径 **/
	String downloadUrl;
	/** 更新的版本 **/
	private int versionCode;
	private String versionName;
	/**
	 * Handler message codes; installWhat also serves as the install request code checked in
	 * onActivityResult.
	 */
	private final int progressWhat = 1;
	private final int finishWhat = 2;
	private final int errorWhat = 3;
	private final int installWhat = 4;
	/**
	 * True from the update click until the handler handles a finish or a non-forced error.
	 */
	boolean downloading;
	boolean forceUpdate;
	
	private UpdateVersionModel updateModel;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_version_dialog);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Integer math, for example width 1080 gives 1080/5*4 = 864 pixels.
        getWindow().setLayout(screenWidth/5*4, LayoutParams.WRAP_CONTENT);
        if (getIntent() != null) {
			updateModel = (UpdateVersionModel) getIntent().getSerializableExtra(EXTRA_UPDATE_INFO);
		}else {
			finish();
		}
        initViews();
        bindData();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Closing here does not end this method, so an install result still clears the preferences
    	// below.
    	if (resultCode != RESULT_OK) {
			finish();
		}
    	if (requestCode == installWhat){
    		SharedPreferenceUtil.clearObject(this, "app_info");
    	}
    }

    private void initViews() {
    	progressBar = (ProgressBar) findViewById(R.id.pgb_download);
    	progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_horizontal_line));
        percentText = (TextView) findViewById(R.id.tv_download_percent);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);
        okButton.setText(getString(R.string.update));
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        cancelButton.setText(getString(R.string.ignore));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        messageText=(TextView) findViewById(R.id.tv_dialog_msg);
        changelogView = (TextView) findViewById(R.id.tv_dialog_changelog);
    }

    private void bindData() {
    	if (updateModel != null) {
    		changelog = updateModel.getInfo();
    		downloadUrl = updateModel.getFile();
    		versionCode = updateModel.getVersioncode();
    		versionName = updateModel.getVersionname();
    		// Only the value 1 means a forced update; with cancel hidden, only update or back
    		// remain.
    		if (updateModel.getForceUpdate() == 1) {
    			forceUpdate = true;
    			cancelButton.setVisibility(View.GONE);
			}else {
    			forceUpdate = false;
    		}
		}else {
			// finish only schedules closing, so the lines below still run with the fields at their
			// defaults.
			finish();
		}
        messageText.setText(getString(R.string.version_update)+":"+versionName);
        messageText.setTextSize(18);
        changelogView.setText(changelog);
        // Prepares FileUtil.apkFile, which the download writes and the installer later reads.
        FileUtil.createApkFile(getResources().getString(R.string.app_name));
	}
    
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_dialog_ok:
			progressBar.setVisibility(View.VISIBLE);
			percentText.setVisibility(View.VISIBLE);
			// The network work runs off the UI thread. A positive byte count posts finishWhat, an
			// exception posts errorWhat, and zero bytes posts nothing.
			new Thread(new Runnable() {
				public void run() {
					try {
						if (download(downloadUrl, FileUtil.apkFile.toString()) > 0) {
							postMessage(finishWhat, 0);
						}
					} catch (Exception e) {
						L.reportException(UpdateVersionActivity.this, TAG, e);
						postMessage(errorWhat, 0);
					}
				}
			}).start();
			downloading = true;
			// Both buttons are disabled so a second download cannot start while this one runs.
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			break;
		case R.id.btn_dialog_cancel:
			if (forceUpdate) {  //强制升级: 点击取消退出程序
					showToast(getString(R.string.version_retry));
					EpinzhenApplication.getInstance().exitApp();
			}else {
				//非强制升级：点击取消以后保存忽略升级
				SharedPreferenceUtil.saveValue(this, "app_info", "user_ignore_updateversion", versionCode);
				setResult(RESULT_OK);
			}
			finish();
			break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back exits the whole app, and then the default key handling still runs.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		EpinzhenApplication.getInstance().exitApp();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Streams the URL into filePath in 1 KB chunks, overwriting the file, and returns the number
	 * of bytes written.
	 */
	public long download(String url, String filePath) throws Exception {
		long downloadedSize = 0;
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
		urlConnection.setConnectTimeout(this.connectTimeout);
		urlConnection.setReadTimeout(this.readTimeout);
		long totalFileSize = urlConnection.getContentLength();
		// Only a 404 is rejected here; the thrown exception reaches the worker thread's catch and
		// becomes errorWhat.
		if (urlConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream is = urlConnection.getInputStream();
		OutputStream fos = new FileOutputStream(filePath, false);
		byte buffer[] = new byte[1024];
		int readsize = 0;
		int percent = 0;
		while ((readsize = is.read(buffer)) != -1) {
			fos.write(buffer, 0, readsize);
			downloadedSize += readsize;
			// report progress in steps of 5 percent
			if (percent == 0 || ((downloadedSize * 100 / totalFileSize) - 5) >= percent) {
				percent += 5;
				postMessage(progressWhat, percent);
			}
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		is.close();
		fos.close();
		return downloadedSize;
	}
	
	public void postMessage(int what, int arg1) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		// The message is queued to the handler's thread, so progress updates from the worker touch
		// views only there.
		handler.sendMessage(message);
	}
	
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case progressWhat:
				progressBar.setProgress(msg.arg1);
				percentText.setText(msg.arg1 + "%");
				break;
			case finishWhat:
				 downloading = false;
				 // The install starts with request code installWhat, and cancel is re-enabled so
				 // the user can leave afterwards.
				 PackageUtil.installApk(UpdateVersionActivity.this, FileUtil.apkFile, installWhat);
				 cancelButton.setEnabled(true);
				break;
			case errorWhat:
				// A forced update resets the dialog for a retry. Otherwise downloading is cleared
				// first, so the finish below sets RESULT_OK.
				if (forceUpdate) {
					showToast(getString(R.string.version_download_error));
					progressBar.setVisibility(View.GONE);
					percentText.setVisibility(View.GONE);
					okButton.setEnabled(true);
					cancelButton.setEnabled(true);
				}else {
					downloading = false;
					finish();
					showToast(getString(R.string.version_download_error));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void finish() {
		// A forced update never sets a result here; otherwise RESULT_OK is set only when no
		// download is running.
		if (forceUpdate) {
			super.finish();
		}else {
			if (!downloading) {
				setResult(RESULT_OK);
				super.finish();
			}else {
				super.finish();
			}
		}
	}
    
}
