/*
 * Shows an invite screen whose six share entries and back arrow all report to one click handler,
 * which sends the same invite text, app name and link to the chosen target. onCreate sets the
 * layout before injection and listener binding, since both need the views, then creates the WeChat
 * API and the ShareUtils instance that clicks use. The two WeChat entries send a webpage message
 * through IWXAPI, the other four go through ShareUtils.share, and onActivityResult hands results
 * to the Umeng SSO handler.
 */
package com.velvavel.epinzhen.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.utils.ShareUtils;
import com.velvavel.epinzhen.wxapi.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class InviteActivity extends ActivityBase implements View.OnClickListener {

    @InjectView(R.id.tv_weixin_circle)
    TextView tv_weixin_circle;
    @InjectView(R.id.tv_qqzone)
    TextView tv_qqzone;
    @InjectView(R.id.tv_weibo)
    TextView tv_weibo;
    @InjectView(R.id.tv_weixin)
    TextView tv_weixin;
    @InjectView(R.id.tv_tencent)
    TextView tv_tencent;
    @InjectView(R.id.tv_qqfriend)
    TextView tv_qqfriend;
    private IWXAPI wxApi;
    private ShareUtils shareUtils;
    /**
     * Base link sent by every share path; it ends with '?' and nothing in this class appends
     * parameters to it.
     */
    private String shareUrl="http://www.share.example/index_h5.html?";
    /**
     * Field initializer, so the service is obtained when the activity is constructed, before
     * onCreate runs.
     */
    private final UMSocialService umSocialService = UMServiceFactory.a("com.umeng.share");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // Must follow setContentView: the injector throws IllegalStateException if any of the six
        // views is missing from the inflated layout.
        ButterKnife.inject(this);
        bindClickListeners();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        shareUtils = ShareUtils.getInstance(this);
    }

    private void bindClickListeners() {
        // The title bar views are looked up directly rather than injected; the back arrow is made
        // visible and shares the activity's click handler, where its id maps to finish().
        setupTitleBar();

        tv_weibo.setOnClickListener(this);
        tv_qqfriend.setOnClickListener(this);
        tv_qqzone.setOnClickListener(this);
        tv_tencent.setOnClickListener(this);
        tv_weixin_circle.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
    }

    private void setupTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title.setText(getString(R.string.invite_others));
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// The handler comes from the service chain using requestCode; when none is returned, only
		// the superclass call acts on the result.
		UMSsoHandler ssoHandler = umSocialService.c().a(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_weixin:
                shareToWeixin(false);
                break;
            case R.id.tv_weixin_circle:
                shareToWeixin(true);
                break;
            case R.id.tv_weibo:
                // The non-WeChat branches differ only in the integer first argument and the
                // content type; the text, title, link and trailing 0 are identical.
                shareUtils.share(4
                        ,new SinaShareContent(getString(R.string.app_name))
                        ,getString(R.string.friends_invite_info)
                        ,getString(R.string.app_name)
                        ,shareUrl
                        ,0);
                break;
            case R.id.tv_qqzone:
                // tv_qqzone and tv_qqfriend both build QQShareContent and are told apart only by
                // the first argument, 2 versus 1.
                shareUtils.share(2
                        ,new QQShareContent(getString(R.string.app_name))
                        ,getString(R.string.friends_invite_info)
                        ,getString(R.string.app_name)
                        ,shareUrl
                        ,0);
                break;
            case R.id.tv_qqfriend:
                shareUtils.share(1
                        ,new QQShareContent(getString(R.string.app_name))
                        ,getString(R.string.friends_invite_info)
                        ,getString(R.string.app_name)
                        ,shareUrl
                        ,0);
                break;
            case R.id.tv_tencent:
                shareUtils.share(3
                        ,new TencentWbShareContent(getString(R.string.app_name))
                        ,getString(R.string.friends_invite_info)
                        ,getString(R.string.app_name)
                        ,shareUrl
                        ,0);
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    /**
     * true selects the timeline scene and false the session scene; every other part of the message
     * is the same for both.
     */
    private void shareToWeixin(boolean isSupportWXTimeline){

        WXWebpageObject webpage=new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.app_name);
        msg.description = getString(R.string.friends_invite_info);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = isSupportWXTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Appends the current millisecond clock to type, so 'webpage' at 1700000000000 ms gives
     * 'webpage1700000000000'. A null type yields the digits alone, and two calls in the same
     * millisecond give equal ids.
     */
    private String buildTransactionId(String type){
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + String.valueOf(System.currentTimeMillis());
    }
}
