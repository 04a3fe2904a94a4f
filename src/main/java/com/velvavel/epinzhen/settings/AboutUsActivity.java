/*
 * Shows the about-us screen, where the title bar's back icon closes the activity and a terms row
 * opens WebViewActivity. The terms URL is built from EpinzhenApplication.apiBaseUrl plus a fixed
 * path and passed to WebViewActivity as an intent extra, together with a localized title.
 */
package com.velvavel.epinzhen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.home.WebViewActivity;

public class AboutUsActivity extends ActivityBase implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        initTitleBar();
        // The activity is the click listener for both the terms row and the back icon, and onClick
        // tells them apart by view id.
        findViewById(R.id.rl_rights_sever).setOnClickListener(this);

    }

    private void initTitleBar() {
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        ImageView ivBack=(ImageView)findViewById(R.id.iv_title_left);

        tvTitle.setText(R.string.about_us);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_title_left://顶部返回按钮
                finish();
                break;
            case R.id.rl_rights_sever://服务和条款
                // The base URL is read at click time, so the link uses whatever value apiBaseUrl
                // holds at that moment.
                String url = EpinzhenApplication.apiBaseUrl + "/Index/fwtk";
                Intent intent=new Intent(this, WebViewActivity.class);
                // The extra keys are plain string literals, so the receiving screen has to use
                // exactly these spellings.
                intent.putExtra("jump_to_webactivity_url",url);
                intent.putExtra("jump_to_webactivity_title",getString(R.string.rights_info));
                startActivity(intent);
                break;
        }
    }
}
