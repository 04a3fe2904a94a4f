/*
 * Declares what a request helper offers. It configures and exposes the async HTTP client and the
 * headers, builds a response handler per URL, posts parameters to a URL, and records the handles
 * of requests it has sent.
 */
package com.velvavel.epinzhen.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.List;

/**
 * <p>网络请求实现接口</p>
 *
 */
public interface HttpInterface {

	AsyncHttpRequest createRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler,
			Context context);

	/**
	 * Returns the handler that receives the response for a request sent to url.
	 */
	ResponseHandlerInterface createResponseHandler(String url);

	/**
	 * Handles of the requests issued through post.
	 */
	List<RequestHandle> getRequestHandles();

	/**
	 * 设置当前的http client
	 * 
	 * @param client
	 */
	void setClient(AsyncHttpClient client);

	void addRequestHandle(RequestHandle handle);

	/**
	 * Sends params to url. The implementation decides how the request is dispatched and how
	 * results are reported.
	 */
	void post(String url, RequestParams params);

	/**
	 * Headers to attach to each outgoing request.
	 */
	Header[] getHeaders();

	AsyncHttpClient getClient();

	boolean isConnected();

}
