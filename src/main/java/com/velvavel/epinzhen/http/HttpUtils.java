/*
 * Posts form requests through an android-async-http client and turns the JSON replies into success
 * or failure callbacks. Before sending, post adds shared parameters, and getClient applies a
 * 20-second timeout. The application's global headers are attached, and the callback's send method
 * performs the actual dispatch; the returned handle is kept in a list. Each request gets its own
 * response handler that remembers its URL. A body code of 200 goes to onSuccess, while transport
 * errors, other codes and unparseable bodies go to onFailure.
 */
package com.velvavel.epinzhen.http;

import android.content.Context;
import android.text.TextUtils;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.utils.ConstantUtils;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.PackageUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基类
 * 
 */
public class HttpUtils implements HttpInterface {
	
	/**
	 * Carries out both the send step and the result delivery. When it is null, post does nothing.
	 */
	HttpUtilInterface callback;

	public HttpUtils(HttpUtilInterface callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Separates sending from result handling. The send method must start the request with the
	 * given client, headers, params and handler, and return the request's handle.
	 */
	public interface HttpUtilInterface {
		RequestHandle send(AsyncHttpClient client, String url, Header[] headers,
				RequestParams params, ResponseHandlerInterface responseHandler);

		void onSuccess(String url, int code, String msg, String data);

		void onFailure(String url, int code, String msg, String data);
	}

	private static final String TAG = "HttpUtils";
	/**
	 * 20 * 1000 = 20000 ms. It is applied every time getClient is called.
	 */
	private static final int TIMEOUT_MS = 20 * 1000;

	/**
	 * This class only ever appends to the list, one handle per post that has a callback.
	 */
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

	// 创建AsyncHttpClient
	private AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public List<RequestHandle> getRequestHandles() {
		return requestHandles;
	}

	@Override
	public void addRequestHandle(RequestHandle requestHandle) {
		requestHandles.add(requestHandle);
	}

	/**
	 * Writes into the caller's params, or into a new object when params is null. The caller's
	 * RequestParams therefore also carries the common keys afterwards.
	 */
	private RequestParams appendCommonParams(RequestParams params) {
		if (null == params) {
			params = new RequestParams();
		}
		params.put("imei", PackageUtil.getImei(EpinzhenApplication.getInstance()));
		String token = "<TOKEN_SEED>";
		// The token is computed from a constant string, so it is the same on every request.
		params.put("token", StringUtils.md5(token));
		params.put("os", ConstantUtils.OS);
        params.put("appid", "<APP_ID>");
		L.debug(TAG, "params:" + params.toString());
		return params;
	}

	/**
	 * With a null callback nothing happens: no parameters are added and nothing is sent.
	 */
	@Override
	public void post(String url, RequestParams params) {
		if (callback != null) {
			params = appendCommonParams(params);

			RequestHandle requestHandle = callback.send(getClient(), url, getHeaders(),
					params, createResponseHandler(url));
			addRequestHandle(requestHandle);
		}
	}

	@Override
	public Header[] getHeaders() {
		// Copies the application-wide header collection at call time. Later changes to that
		// collection affect only later requests.
		List<Header> aHeaders = new ArrayList<Header>(EpinzhenApplication.httpHeaders);

		return aHeaders.toArray(new Header[aHeaders.size()]);
	}

	/**
	 * The timeout is set on every read, so a client supplied through setClient also gets 20 s once
	 * it is fetched here.
	 */
	@Override
	public AsyncHttpClient getClient() {
		client.setTimeout(TIMEOUT_MS);
		return client;
	}

	/**
	 * A null argument is ignored and the current client is kept.
	 */
	@Override
	public void setClient(AsyncHttpClient httpClient) {
		if (httpClient != null) {
			this.client = httpClient;
		}
	}

	@Override
	public AsyncHttpRequest createRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		return null;
	}

	/**
	 * 字符串数值回调
	 */
	@Override
	public ResponseHandlerInterface createResponseHandler(final String url) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				// A status of 0 is treated as a connection-level failure. The caller receives code
				// 0, the localized network-error text and empty data.
				if (statusCode == 0) {
					Context appContext = EpinzhenApplication.getInstance();
					callback.onFailure(url, 0, appContext.getString(R.string.http_error_toast), "");
				} else if (callback != null && response != null) {
					String result = new String(response);
					callback.onFailure(url, statusCode, error.getMessage(), result);
					L.debug(TAG, "code:" + statusCode + ";url" + url + ";error:" + error.getMessage() + ";data:" + result);
				} else if (response == null) {
					callback.onFailure(url, statusCode, error.getMessage(), "");
					L.debug(TAG, "code:" + statusCode + ";url" + url + ";");
				} else if (callback == null) {
					L.debug(TAG, "no callback");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// Any exception thrown by handleSuccess is reported exactly like a lost
				// connection, with code 0 and the network-error text. This includes a non-JSON
				// body or a missing CODE key.
				try {
					handleSuccess(statusCode, headers, response, url);
				} catch (Exception e) {
					e.printStackTrace();
					L.reportMessage(TAG, "onSuccess catch error:" + e.toString());
					if (callback != null && url != null) {
						Context appContext = EpinzhenApplication.getInstance();
						callback.onFailure(url, 0, appContext.getString(R.string.http_error_toast), "");
					}
				}
			}
		};
	}

	/**
	 * The HTTP status plays no part here; only the integer under the CODE key decides the outcome.
	 * For example, a body whose code is 200 calls onSuccess with its data and msg, while 500 calls
	 * onFailure(url, 500, msg, data).
	 */
	final void handleSuccess(int statusCode, Header[] headers,
			byte[] response, String url) throws JSONException {

		// A byte-order mark is stripped so that JSONObject can parse the text. The bytes are
		// decoded with the platform default charset.
		String result = StringUtils.removeBom(new String(response));
		
		JSONObject object = new JSONObject(result);
		int code = object.getInt(ConstantUtils.CODE);

		// DATA and MSG are optional and default to "". For a nested array or object, getString
		// returns its JSON text, which callers can parse again.
		String data = "";
		if(object.has(ConstantUtils.DATA)) {
			data = object.getString(ConstantUtils.DATA);
		}
		
		String msg = "";
		if(object.has(ConstantUtils.MSG)) {
			msg = object.getString(ConstantUtils.MSG);
		}
		L.debug(TAG, "http success url:"+url+";\ncode:"+code+";\nmsg:"+msg+";\nresult:"+result);

		// If callback is null or url is empty, the parsed result is dropped.
		if (callback != null && !TextUtils.isEmpty(url)) {
			switch (code) {
			case 200:
				callback.onSuccess(url, code, msg, data);
				break;
			default:
				callback.onFailure(url, code, msg, data);
				break;
			}
		}
	}

	@Override
	public boolean isConnected() {
		return false;
	}

}
