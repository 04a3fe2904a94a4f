/*
 * Checks how HttpUtils turns a reply body into onSuccess or onFailure, using an interface whose
 * send does nothing. Bodies go straight to handleSuccess or to the handler from
 * createResponseHandler, and each callback is logged as one string in calls.
 */
package com.velvavel.epinzhen.http;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.velvavel.epinzhen.AppTestBase;
import com.velvavel.epinzhen.R;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HttpUtilsTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();

    private final HttpUtils utils = new HttpUtils(new HttpUtils.HttpUtilInterface() {
        @Override
        public RequestHandle send(AsyncHttpClient client, String url, Header[] headers, RequestParams params,
                ResponseHandlerInterface responseHandler) {
            // No request is made; bodies are fed in by hand.
            return null;
        }

        @Override
        public void onSuccess(String url, int code, String msg, String data) {
            calls.add("success " + url + " " + code + " " + msg + " " + data);
        }

        @Override
        public void onFailure(String url, int code, String msg, String data) {
            calls.add("failure " + url + " " + code + " " + msg + " " + data);
        }
    });

    private static byte[] bytes(String body) {
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void theReplyEnvelopeDecidesSuccessOrFailure() throws Exception {
        // A body starting with a byte order mark must still parse; data reaches onSuccess as JSON
        // text.
        utils.handleSuccess(200, null, bytes("\uFEFF{\"code\":200,\"msg\":\"成功\",\"data\":{\"id\":5}}"), "/a");
        // Code 201 leads to onFailure with the server's msg; the missing data shows up as an empty
        // string.
        utils.handleSuccess(200, null, bytes("{\"code\":201,\"msg\":\"密码错误\"}"), "/b");
        ((AsyncHttpResponseHandler) utils.createResponseHandler("/c")).onSuccess(200, null, bytes("<html></html>"));

        String httpError = RuntimeEnvironment.getApplication().getString(R.string.http_error_toast);
        // A body that is not JSON fails with code 0 and the app's generic HTTP error text.
        assertEquals(List.of("success /a 200 成功 {\"id\":5}", "failure /b 201 密码错误 ",
                "failure /c 0 " + httpError + " "), calls);
    }
}
