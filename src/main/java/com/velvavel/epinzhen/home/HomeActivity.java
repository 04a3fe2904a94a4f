/*
 * Runs the home screen. It has a left drawer showing the stored user and a menu, an auto-scrolling
 * ad gallery, order-entry tiles and a recent-order list. onCreate inflates the layout, injects
 * views, builds the drawer and gallery, and registers the push registration id with the server.
 * The ad loop is a background MarqueeThread that posts messages to a Handler made on the creating
 * thread, and that Handler moves the gallery. The loggedIn flag is refreshed from shared
 * preferences on startup and after every returning activity, and it decides whether drawer and
 * profile taps open the target screen or the login screen.
 */
package com.velvavel.epinzhen.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.PhoneOrderAdapter;
import com.velvavel.epinzhen.adapter.SlidingMenuItemAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AdModel;
import com.velvavel.epinzhen.model.PhoneOrderModel;
import com.velvavel.epinzhen.model.SlidingMenuItemModel;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.order.PhoneOrderDetailsActivity;
import com.velvavel.epinzhen.user.EditUserInfoActivity;
import com.velvavel.epinzhen.user.LoginActivity;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.widget.adview.CircleFlowIndicator;
import com.velvavel.epinzhen.widget.adview.PicAdapter;
import com.velvavel.epinzhen.widget.adview.PicGallery;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title icon, the user panel and the three order tiles, and as
 * the item-click listener for the recent-order list.
 */
public class HomeActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.iv_left_menu_user_icon)
    ImageView iv_left_menu_user_icon;

    @InjectView(R.id.tv_left_menu_nick_name)
    TextView tv_left_menu_nick_name;

    @InjectView(R.id.tv_left_menu_moblie)
    TextView tv_left_menu_moblie;

    @InjectView(R.id.rl_ad_view)
    RelativeLayout adView;
    //广告图片的导航点
    @InjectView(R.id.indicator_ad)
    CircleFlowIndicator indicatorAd;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    @InjectView(R.id.lv_order_recent)
    ListView lv_order_recent;

    @InjectView(R.id.tv_no_recent_order)
    TextView tv_no_recent_order;

    @InjectView(R.id.rl_station_order)
    RelativeLayout stationOrderLayout;

    @InjectView(R.id.rl_visit_order)
    RelativeLayout visitOrderLayout;

    @InjectView(R.id.rl_phone_order)
    RelativeLayout phoneOrderLayout;

    private final int directionLeft = 1;
    private final int directionRight = 2;

    /**
     * Appended to once by initSlidingMenu. Running that method again would duplicate all six
     * entries.
     */
    private ArrayList<SlidingMenuItemModel> slidingMenuItems = new ArrayList<SlidingMenuItemModel>();
    //第一个页面和最后一个页面广告图的下标
    private final int directionFirst = 1;
    private final int directionLast = 2;
    //请求code
    private final int loginRequestCode = 1000;
    //广告轮播动画延时
    private final int marqueeDelay = 4 * 1000;
    //广告图滚动动画持续时间
    private final int animationDuration = 500;

    protected PicAdapter adAdapter;
    /**
     * The single list object handed to PicAdapter in initAdGallery. showAds refills it in place
     * and never replaces it.
     */
    protected List<AdModel> adModels = new ArrayList<AdModel>();
    /**
     * Screen width in pixels, read once in initAdGallery. It is both the ad width given to
     * PicAdapter and the distance of each automatic scroll.
     */
    int screenWidth;
    protected MarqueeThread marqueeThread;
    /**
     * Built in initMessageHandler. It must exist before any MarqueeThread starts, because run
     * posts to it without a null check.
     */
    protected Handler messageHandler;
    @InjectView(R.id.picgallery_ad)
    PicGallery picgalleryAd;

    /**
     * Holds directionFirst or directionLast. It is written by the marquee thread and read when a
     * message is built, and it flips only at the first and last gallery positions.
     */
    private int scrollDirection;
    /**
     * Time of the last unconfirmed back press; 0 at first, so the first press always asks for
     * confirmation.
     */
    private long lastBackPressTime;

    /**
     * Appended to EpinzhenApplication.apiBaseUrl to form the push-binding endpoint.
     */
    private String bindDevicePath = "/Push/bindDevice";
    private UserModel userModel;

    /**
     * Set only by refreshUserInfo; it gates openMenuItem and the user-panel click.
     */
    private boolean loggedIn;
    private ImageView ivTitleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before initViews, which uses the injected fields right away.
        ButterKnife.inject(this);
        initViews();
        // Runs once per creation; if the push SDK has no registration id yet, no binding is sent
        // this time.
        bindDevice();
    }

    // 推送消息绑定
    private void bindDevice() {
        // Both ids are needed. If either is empty, whether from push or from the stored user, the
        // request is skipped.
        String registrationID = JPushInterface.getRegistrationID(this);
        String userID = StringUtils.getUserId(this);
        if (!TextUtils.isEmpty(registrationID) && !TextUtils.isEmpty(userID)) {
            RequestParams params = new RequestParams();
            params.put("userid", userID);
            params.put("registrationid", registrationID);
            // type is sent as 1 together with the user and registration ids.
            params.put("type", 1);
            sendRequest(EpinzhenApplication.apiBaseUrl + bindDevicePath, params);
        }
    }

    private void initViews() {
        // The title icon is not among the injected fields, so it is found here, made visible and
        // set to open the drawer via onClick.
        ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setOnClickListener(this);
        ivTitleLeft.setImageResource(R.drawable.icon_meun);
        stationOrderLayout.setOnClickListener(this);
        visitOrderLayout.setOnClickListener(this);
        phoneOrderLayout.setOnClickListener(this);

        setTitle(R.string.app_name);
        // initUserInfoView must come first so loggedIn and the drawer are ready. initAdGallery
        // must come before showAds, because showAds calls notifyDataSetChanged on the adapter it
        // creates.
        initUserInfoView();
        initAdGallery();

        // Four fixed ad entries go into showAds. With more than one entry, the indicator is shown
        // and the marquee starts.
        List<AdModel> ad = new ArrayList<AdModel>();
        ad.add(new AdModel("http://www.store.example/Public/apk/testImage/icon_image_1.png", "http://www.partner.example", ""));
        ad.add(new AdModel("http://www.store.example/Public/apk/testImage/icon_image_2.png", "http://www.partner.example", ""));
        ad.add(new AdModel("http://www.store.example/Public/apk/testImage/icon_image_3.png", "http://www.partner.example", ""));
        ad.add(new AdModel("http://www.store.example/Public/apk/testImage/icon_image_4.png", "http://www.partner.example", ""));
        showAds(ad);

        lv_order_recent.setOnItemClickListener(this);
        // The list is hidden and the empty-state text shown, even though an adapter with eight
        // blank PhoneOrderModel items is attached below; taps on items open
        // PhoneOrderDetailsActivity.
        lv_order_recent.setVisibility(View.GONE);
        tv_no_recent_order.setVisibility(View.VISIBLE);

        List<PhoneOrderModel> phoneOrdersModels = new ArrayList<PhoneOrderModel>();
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        phoneOrdersModels.add(new PhoneOrderModel());
        lv_order_recent.setAdapter(new PhoneOrderAdapter(appContext, phoneOrdersModels, R.layout.item_phone_order));

    }

    private void initUserInfoView() {
        // The panel's click is handled in onClick under rl_user_info.
        RelativeLayout userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);
        initSlidingMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open drawer and goes no further.
            if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
                drawer_layout.closeDrawer(Gravity.LEFT);
            } else {
                // Two presses within 2000 ms exit. For example, presses at 10,000 ms and 11,500 ms
                // are 1,500 ms apart, so exitApp runs; a second press at 12,500 ms would only
                // reset the timer and show the toast again.
                if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                    EpinzhenApplication.getInstance().exitApp();
                    return super.onKeyDown(keyCode, event);
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    showToast(getString(R.string.touch_again_exit));
                }
            }
        }
        // Every other key, and any back press that does not exit, returns false without passing
        // through super.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: requests 1, 2 and 1000 all end in a reread of the
        // stored user.
        super.onActivityResult(requestCode, resultCode, data);
        // 登录、编辑资料或退出登录后回到首页，重新读取保存的用户
        refreshUserInfo(userModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the marquee loop, which would otherwise keep this screen and its gallery alive.
        if (marqueeThread != null) {
            marqueeThread.running = false;
        }
    }

    //刷新用户信息界面
    private void refreshUserInfo(UserModel userModel) {
        // The user shown is always the one saved in shared preferences under
        // "com.velvavel.epinzhen.user"; the value passed in is replaced before it is read.
        userModel = (UserModel) SharedPreferenceUtil.getObject(this, "com.velvavel.epinzhen.user", UserModel.class);
        // A non-empty id counts as logged in. Then the avatar is loaded from the head URL with the
        // app's shared display options, and the name and mobile are filled in.
        if (!TextUtils.isEmpty(userModel.getId())) {
            loggedIn = true;
            ImageLoader.getInstance().displayImage(userModel.getHead(), iv_left_menu_user_icon, EpinzhenApplication.displayImageOptions);
            tv_left_menu_nick_name.setText(userModel.getUsername());
            tv_left_menu_moblie.setText(userModel.getMobile());
        } else {
            loggedIn = false;
            // When logged out, the panel returns to the launcher icon, a log-in prompt and an
            // empty mobile line, so no earlier user's details remain.
            iv_left_menu_user_icon.setImageResource(R.drawable.ic_launcher);
            tv_left_menu_nick_name.setText(getString(R.string.login_first));
            tv_left_menu_moblie.setText(getString(R.string.empty_char));
        }
    }

    private void initSlidingMenu() {
        //设置用户头像名称
        refreshUserInfo(userModel);
        //设置侧滑菜单列表
        ListView menuListView = (ListView) findViewById(R.id.lv_left_menu_items);
        // The menu shows these six types in this order, and the adapter renders them from this
        // list.
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_ORDER_LIST));
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_COUPON));
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_SYSTEM_MESSAGE));
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_FEEDBACK));
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_INVITE));
        slidingMenuItems.add(new SlidingMenuItemModel(SlidingMenuItemModel.TYPE_SETTINGS));
        menuListView.setAdapter(new SlidingMenuItemAdapter(slidingMenuItems, this));
        // The tapped item is read back from the adapter by position and passed to openMenuItem.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SlidingMenuItemModel slidingMenuItemModel = (SlidingMenuItemModel) parent.getItemAtPosition(position);
                openMenuItem(slidingMenuItemModel);
            }
        });
    }

    /**
     * 侧滑菜单打开某一个菜单
     *
     * @param slidingMenuItemModel
     */
    private void openMenuItem(SlidingMenuItemModel slidingMenuItemModel) {
        // When logged in, the model's target activity opens with request code 1; otherwise login
        // opens with loginRequestCode. Either way onActivityResult refreshes the panel afterwards.
        if (loggedIn){
            startActivityForResult(new Intent(HomeActivity.this, slidingMenuItemModel.getTargetActivity()), 1);
        }else{
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
        }
    }

    /**
     * 显示广告图集合
     *
     * @param adModels
     */
    protected void showAds(List<AdModel> adModels) {
        // A null or empty list hides the gallery and indicator but leaves the previous ads and any
        // running marquee as they were.
        if (adModels == null || adModels.isEmpty()) {
            picgalleryAd.setVisibility(View.GONE);
            indicatorAd.setVisibility(View.GONE);
        } else {
            this.adModels.clear();
            this.adModels.addAll(adModels);
            // The indicator is shown only for two or more ads, which matches startMarquee
            // scrolling only in that case.
            if (this.adModels.size() > 1) {
                indicatorAd.setVisibility(View.VISIBLE);
            } else {
                indicatorAd.setVisibility(View.GONE);
            }
            // The start position is the ad count times 1000; with the four ads from initViews, the
            // selection is 4000.
            picgalleryAd.setSelection(this.adModels.size() * 1000);
            picgalleryAd.setVisibility(View.VISIBLE);
            adAdapter.notifyDataSetChanged();
            picgalleryAd.setFlowIndicator(indicatorAd);
            // A new marquee thread starts only when none exists or the last one was stopped, so
            // repeated calls do not stack threads.
            if (marqueeThread == null || !marqueeThread.running) {
                startMarquee();
            }
        }
    }

    // 开启广告轮播动画
    private void startMarquee() {
        // Needs at least two ads; a single ad never gets a marquee thread.
        if (adModels.size() > 1) {
            picgalleryAd.setAnimationDuration(animationDuration);
            marqueeThread = new MarqueeThread();
            marqueeThread.start();
        }
    }

    protected void initAdGallery() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // adModels is the same list showAds fills, so the adapter is handed that object and not a
        // copy made here.
        adAdapter = new PicAdapter(this, adModels, screenWidth);
        picgalleryAd.setAdapter(adAdapter);
        picgalleryAd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens WebViewActivity, passing the ad's content URL under the extra
                // "jump_to_webactivity_url".
                AdModel adModel = (AdModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                intent.putExtra("jump_to_webactivity_url", adModel.getContentUrl());
                startActivity(intent);
            }
        });
        // Called here so the handler exists before showAds can start the marquee thread.
        initMessageHandler();
    }

    protected void initMessageHandler() {
        // Starts by moving toward directionFirst, so the first automatic scroll uses the negative
        // distance.
        scrollDirection = directionFirst;
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the thread that created the handler (the one running onCreate), so
                // gallery calls from the marquee thread happen here and not on the background
                // thread.
                if (msg.what == 1) {
                    int distance = screenWidth;
                    // directionFirst gives -screenWidth and directionLast gives +screenWidth; on a
                    // 1080-pixel-wide screen that is autoScroll(-1080) or autoScroll(1080).
                    if (msg.arg1 == directionFirst) {
                        distance = -screenWidth;
                    }
                    if (msg.arg1 == directionLast) {
                        distance = screenWidth;
                    }
                    picgalleryAd.autoScroll(distance);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // A logged-in user opens profile editing with request code 2; otherwise login opens
            // with loginRequestCode.
            case R.id.rl_user_info:
                intent = new Intent();
                if(loggedIn){
                    intent.setClass(HomeActivity.this, EditUserInfoActivity.class);
                    startActivityForResult(intent, 2);
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }
                break;
            case R.id.iv_title_left:
                drawer_layout.openDrawer(Gravity.LEFT);
                break;
            // The station and visit tiles both open MainActivity.
            case R.id.rl_station_order:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.rl_visit_order:
                startActivity(new Intent(this, MainActivity.class));
                break;
            // Phone ordering only shows a "not yet open" toast.
            case R.id.rl_phone_order:
                showToast("暂未开放，敬请期待");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every recent-order row opens the same details screen; neither the position nor the row's
        // item is passed.
        startActivity(new Intent(this, PhoneOrderDetailsActivity.class));
    }

    /**
     * 广告轮播线程
     */
    class MarqueeThread extends Thread {

        /**
         * Checked at the top of each loop; onDestroy clears it. showAds reads it to decide whether
         * a new thread is needed.
         */
        public volatile boolean running = true;

        /**
         * Runs on the thread that constructs it, before start, so onMarqueeStart reaches the
         * gallery before any scroll message arrives.
         */
        public MarqueeThread() {
            picgalleryAd.onMarqueeStart();
        }

        @Override
        public void run() {
            while (running) {
                // Auto-scroll pauses while a finger is down and for marqueeDelay (4,000 ms) after
                // it lifts. With a lift at t=20,000 ms, checks up to 23,999 ms only sleep, and
                // scrolling resumes at the first check from 24,000 ms on.
                if (picgalleryAd.isTouching() || Math.abs(System.currentTimeMillis() - picgalleryAd.getFingerUpTime()) < marqueeDelay) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        L.reportMessage(appContext, "MarqueeThread", e.getMessage());
                    }
                    continue;
                }
                if (picgalleryAd.isTouching() && !running) {
                    continue;
                }
                //当前下标从0开始，最后一页加载完毕后重新开始滑动
                int max = picgalleryAd.getCount() - 1;
                // The direction flips only at the first and last positions, where max is
                // getCount() minus one. Between them it keeps its last value, so the gallery runs
                // to one end before it turns back.
                if (picgalleryAd.getSelectedItemPosition() == 0) {
                    scrollDirection = directionFirst;
                }
                if (picgalleryAd.getSelectedItemPosition() == max) {
                    scrollDirection = directionLast;
                }
                // The thread never touches the gallery's scroll itself. It posts what 1 with the
                // direction in arg1, and handleMessage does the scrolling on the handler's thread.
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                message.arg1 = scrollDirection;
                messageHandler.sendMessage(message);
                // Without touches, this sleep spaces the scroll messages about one second apart.
                // Because running is rechecked after each sleep, the loop ends within about a
                // second of onDestroy.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    L.reportMessage(appContext, "MarqueeThread", e.getMessage());
                }
            }
        }
    }
}
