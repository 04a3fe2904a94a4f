/*
 * Abstract base for fragments that load data over HTTP and cover their content with loading,
 * network-error and empty-state overlays. onCreateView inflates the subclass layout and, when any
 * overlay view exists, wraps it in a RelativeLayout with the overlays centred on top;
 * onActivityCreated then calls initData and loadData. Subclasses start requests with sendRequest,
 * which prefixes the API base URL. The HttpUtilInterface callbacks switch overlays through
 * showLoadState: success hides them all, while failure shows the network-error view plus a toast
 * chosen by response code, and tapping that view calls loadData again.
 */
package com.velvavel.epinzhen.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.http.HttpUtils;
import com.velvavel.epinzhen.utils.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

public abstract class FragmentBase extends Fragment implements View.OnClickListener, HttpUtils.HttpUtilInterface {

    private static final String TAG = FragmentBase.class.getSimpleName();
    protected TextView titleView;
    /**
     * 左右两边的图片
     */
    protected ImageView imageLeft, imageRight;
    /**
     * Application context, not the hosting activity, taken in the constructor; toasts, string
     * lookups, overlay inflation and requests all use it, so none of them depend on the fragment
     * being attached.
     */
    protected Context context;
    public View rootView;
    private RequestParams requestParams;
    private String requestUrl;
    /**
     * Overlay views created in onCreateView; any of them is null when its factory returns null,
     * and every use checks for that.
     */
    private View networkErrorView, loadingView, emptyView;
    /**
     * Built during construction, with this fragment as its callback interface.
     */
    private HttpUtils httpUtils = new HttpUtils(this);

    public FragmentBase() {
        // The application's onCreate must already have run, because getInstance returns null
        // before then.
        context = EpinzhenApplication.getInstance();
    }

    /**
     * States for showLoadState: OK shows the content alone, while each of the other three makes
     * exactly one overlay visible.
     */
    public enum LoadCompleteType {
        OK, NETWOEKERROR, NOCONTENT, LOADING,
    }

    /**
     * 默认设置标题为传入的id，此方法必须在加载布局完成之后才能调用
     *
     * @param id
     */
    public void setTitleRes(int id) {
        // Does nothing before onCreateView has set rootView; after that, the layout must contain
        // R.id.tv_title or setText throws.
        if (rootView != null) {
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            titleView.setText(context.getString(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingView = createLoadingView();
        networkErrorView = createNetworkErrorView();
        emptyView = createNoContentView();

        // Overlay path: inflating with attachToRoot true returns the RelativeLayout itself, so
        // rootView becomes the wrapper rather than the subclass layout. The overlays are added
        // after the content so they draw above it; the loading view starts visible and the other
        // two start hidden.
        if (loadingView != null || networkErrorView != null || emptyView != null) {
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            rootView = inflater.inflate(getLayoutId(), relativeLayout, true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (loadingView != null)
                relativeLayout.addView(loadingView, layoutParams);
            if (networkErrorView != null) {
                relativeLayout.addView(networkErrorView, layoutParams);
                networkErrorView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                relativeLayout.addView(emptyView, layoutParams);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // Without overlays, the subclass layout is inflated without attaching and returned
            // directly, keeping its own layout params.
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                ButterKnife.inject(this, rootView);
                return rootView;
            }
        }
        // View injection runs against the wrapper, which still finds the subclass views nested
        // inside it.
        ButterKnife.inject(this, rootView);
        rootView.setLayoutParams(params);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before the first loadData, so subclasses can set up any state the request
        // needs.
        initData(savedInstanceState);
        loadData();

        if (networkErrorView != null) {
            // Retry on tap: loads the data again and switches the overlays back to the loading
            // view.
            networkErrorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadData();
                    showLoadState(LoadCompleteType.LOADING);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the views bound by ButterKnife.inject in onCreateView.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void loadData();

    /**
     * 创建无内容时显示的view
     */
    protected View createNoContentView() {
        // Inflated with the application context and no parent; onCreateView supplies the centred
        // layout params when adding it.
        return View.inflate(context, R.layout.view_no_content, null);
    }

    /**
     * 创建网络错误的view
     *
     * @return
     */
    protected View createNetworkErrorView() {
        return View.inflate(context, R.layout.view_network_error, null);
    }

    /**
     * 创建加载时显示的view
     *
     * @return
     */
    protected View createLoadingView() {
        // A subclass can override any of these factories to return a custom view, or null to go
        // without that overlay; if all three return null, onCreateView takes the plain path.
        return View.inflate(context, R.layout.view_loading, null);
    }

    /**
     * 根据数据加载情况显示对应的布局
     *
     * @param loadType
     */
    public void showLoadState(LoadCompleteType loadType) {
        // Each state sets all three overlays explicitly, so the result never depends on the
        // previous state; null overlays are skipped.
        switch (loadType) {
            case OK:
                if (networkErrorView != null)
                    networkErrorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
                break;

            case NETWOEKERROR:
                if (networkErrorView != null)
                    networkErrorView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
                break;

            case NOCONTENT:
                if (networkErrorView != null)
                    networkErrorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
                break;

            case LOADING:
                if (networkErrorView != null)
                    networkErrorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public void showToastRes(int stringId) {

        // Resource ids are positive, so zero or a negative value is rejected up front. An unknown
        // id makes getString throw, which is reported instead; this toast uses the hosting
        // activity, unlike showToast.
        if (stringId > 0) {
            try {
                Toast.makeText(getActivity(), getString(stringId), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                L.reportMessage(TAG, "you toast string no such resource");
            }
        } else {
            L.reportMessage(TAG, "you toast string is emty or null");
        }
    }

    public void showToast(String content) {
        // Uses the application context, so the toast still shows when the fragment is detached;
        // empty or null content is reported rather than shown.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } else {
            L.reportMessage(TAG, "you toast string is emty or null");
        }
    }

    public void sendRequest(String url, RequestParams params) {
        // Paths are appended with no separator: for url "user/list" the request goes to apiBaseUrl
        // followed directly by "user/list", so any needed slash must come from one side or the
        // other.
        requestUrl = EpinzhenApplication.apiBaseUrl + url;
        requestParams = params;
        L.debug(TAG, "onRunButtonPressed url:" + requestUrl + ";\n");
        if (requestParams != null)
            L.debug(TAG, "params:" + requestParams.toString() + "\n");
        httpUtils.post(requestUrl, params);
    }

    @Override
    public void onSuccess(String url, int code, String msg, String result) {

        // The overlays are cleared before logging, so a subclass that overrides this and calls
        // super gets its content shown.
        showLoadState(LoadCompleteType.OK);
        L.debug(TAG, "http success " + "url:" + url + ";\ncode:" + code + ";\nmsg:" + msg + ";\nresult:" + result);

    }

    @Override
    public void onFailure(String url, int code, String msg, String result) {
        // The network-error overlay is shown for every failure, including the codes -200, 0 and
        // 201 that carry a server message.
        showLoadState(LoadCompleteType.NETWOEKERROR);

        L.debug(TAG, "http failure " + "url:" + url + ";\ncode:" + code + ";\nmsg:" + msg + ";\nresult:" + result);

        // Codes -200, 0 and 201 toast the server's message when it is non-empty; any other code,
        // for example 500, toasts the generic timeout string.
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
                showToast(context.getString(R.string.error_socket_timeout));
                L.debug(TAG, "httpFailure default  code:" + code);
                break;

        }
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, String url, Header[] headerArray, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Posts with the application context as the request context, so the request is not tied to
        // the hosting activity.
        return client.post(context, url, params, responseHandler);
    }

}
