/*
 * Shared base for activities: each instance adds itself to the application's activity list on
 * creation and owns an HttpUtils built with this activity as its HttpUtilInterface. On resume and
 * pause it reports page start, page end and session state to MobclickAgent, under a page name read
 * from the tv_title view. sendRequest posts to the given URL unchanged, and send performs the POST
 * on the activity's behalf. onSuccess and onFailure log the outcome, and onFailure also picks a
 * toast by response code.
 */
package com.velvavel.epinzhen.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.http.HttpUtils;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.PackageUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

public class ActivityBase extends Activity implements HttpUtils.HttpUtilInterface {

    private final String logTag = "ActivityBase";

    protected TextView titleView;
    /**
     * 左右两边的图片
     */
    protected ImageView imageLeft, imageRight;

    private HttpUtils httpUtils;

    /**
     * Application context, set in onCreate; setTitle resolves strings through it, so it is null
     * until onCreate has run.
     */
    public Context appContext;
    private RequestParams requestParams;
    private String requestUrl;
    private TextView cachedTitleView;
    /**
     * Name used for MobclickAgent page tracking; it stays empty until a resume or pause finds
     * non-empty tv_title text, and is then kept for the activity's life.
     */
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that exitApp can finish this activity; the matching removal happens
        // in onDestroy.
        EpinzhenApplication.getInstance().addActivity(this);
        httpUtils = new HttpUtils(this);
        appContext = EpinzhenApplication.getInstance();
        // RGB_565 uses 16 bits per pixel instead of 32, halving window buffer memory at the cost
        // of colour depth.
        getWindow().setFormat(PixelFormat.RGB_565);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the system destroys the activity for a configuration change,
        // so the list entry is removed only on a real finish.
        if (isFinishing()) {
            EpinzhenApplication.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    @Override
    public void setTitle(int id) {
        // Looked up on each call, so this must follow setContentView with a layout holding
        // R.id.tv_title; otherwise titleView is null and setText throws.
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText(appContext.getString(id));
    }

    /**
     * Shows the view with the given id and makes a click on it finish the activity; the view is
     * returned so callers can adjust it further.
     */
    protected View setupCloseButton(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is resolved lazily: with no cached name, the tv_title text is read once
        // the layout exists. If that text is also empty, the class name is used for this call only
        // and nothing is cached, so the lookup repeats next time.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        } else {
            if (cachedTitleView != null) {
                pageName = cachedTitleView.getText().toString();
            } else {
                cachedTitleView = (TextView) findViewById(R.id.tv_title);
                if (cachedTitleView != null) {
                    pageName = cachedTitleView.getText().toString();
                }
            }

            if (!TextUtils.isEmpty(pageName)) {
                MobclickAgent.onPageStart(pageName);
            } else {
                MobclickAgent.onPageStart(getClass().getName());
            }
        }
        // Session tracking runs on every resume, whichever page name was chosen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Repeats onResume's resolution, so page end is reported under the same name page start
        // used whenever that name was already cached.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        } else {
            if (cachedTitleView != null) {
                pageName = cachedTitleView.getText().toString();
            } else {
                cachedTitleView = (TextView) findViewById(R.id.tv_title);
                if (cachedTitleView != null) {
                    pageName = cachedTitleView.getText().toString();
                }
            }

            if (!TextUtils.isEmpty(pageName)) {
                MobclickAgent.onPageEnd(pageName);
            } else {
                MobclickAgent.onPageEnd(getClass().getName());
            }
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Send request
     *
     * @param url          接口地址
     * @param params       参数
     */
    public void sendRequest(String url, RequestParams params) {
        // The URL is used exactly as given, unlike FragmentBase.sendRequest, which prefixes the
        // API base URL.
        requestUrl = url;
        requestParams = params;
        httpUtils.post(url, params);
    }

    public void showToast(String content) {
        // Suppressed while the app is in the background, or when content is null or empty, so late
        // network callbacks do not toast over other apps.
        if (PackageUtil.isAppOnForeground(this) && !TextUtils.isEmpty(content)) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String url, int code, String msg, String result) {
        L.debug(logTag, "http success " + "url:" + url + ";\ncode:" + code + ";\nmsg:" + msg + ";\nresult:" + result);
    }

    @Override
    public void onFailure(String url, int code, String msg, String result) {
        L.debug(logTag, "http failure " + "url:" + url + ";\ncode:" + code + ";\nmsg:" + msg + ";\nresult:" + result);

        // Codes -200, 0 and 201 show the message from the response, or nothing if it is empty;
        // every other code, for example 500 or 404, shows the generic timeout string instead.
        switch (code) {
            // 这些返回码直接提示返回的msg
            case -200:
            case 0:
            case 201:
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
                break;
            default:
                showToast(getString(R.string.error_socket_timeout));
                L.debug(logTag, "httpFailure default  code:" + code);
                break;
        }
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, String url, Header[] headerArray, RequestParams params, ResponseHandlerInterface responseHandler) {
        L.debug(logTag, "request url: " + url + ";" + "\nrequest params: " + params);
        // The activity is passed as the request context, which AsyncHttpClient uses to group
        // requests for cancellation.
        return client.post(ActivityBase.this, url, params, responseHandler);
    }

}
