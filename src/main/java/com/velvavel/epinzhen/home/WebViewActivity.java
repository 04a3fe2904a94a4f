/*
 * Shows one web page inside the app, with the intent supplying the title, the address and whether
 * a refresh action appears in the title bar. Links tapped in the page load in the same WebView,
 * and the refresh action reloads the current page.
 */
package com.velvavel.epinzhen.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

/**
 * 网页：标题与地址由调用者通过extra传入
 */
public class WebViewActivity extends ActivityBase implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("jump_to_webactivity_title"));
        setupCloseButton(R.id.iv_title_left);
        // 调用者可关闭右上角的刷新
        if (getIntent().getBooleanExtra("jump_to_webactivity_refresh", true)) {
            // When the extra is absent the default of true applies, so only an explicit false
            // hides the refresh action.
            TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
            tv_title_right.setText(R.string.web_view_refresh);
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setOnClickListener(this);
        }

        webView = (WebView) findViewById(R.id.wv_web_view);
        // JavaScript is enabled for every page this activity loads, including pages reached
        // through links.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells WebView that the host handled the URL, so only this loadUrl
                // call performs the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("jump_to_webactivity_url"));
    }

    @Override
    public void onClick(View v) {
        // The refresh text is the only view given this listener, so other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_title_right:
                webView.reload();
                break;
            default:
                break;
        }
    }
}
