/*
 * Lets a signed-in user view and edit a profile: avatar, nickname, sex, a birthday shown in the
 * age row, area and job. On start it reads the cached UserModel from shared preferences and shows
 * it. It then requests both the server profile and the province/city/district list, or opens
 * LoginActivity when no id is stored. Each row either opens a managed dialog or starts a child
 * activity, and most edits are posted to the update endpoint at once. Network callbacks become
 * Handler messages whose codes reuse the dialog ids, so pendingAction, set when a row is tapped,
 * decides which dialog the handler dismisses and which preference key it writes after a successful
 * update.
 */
package com.velvavel.epinzhen.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.AreaAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AreaModel;
import com.velvavel.epinzhen.model.UserModel;
import com.velvavel.epinzhen.utils.FileUtil;
import com.velvavel.epinzhen.utils.ImageUtil;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.utils.SharedPreferenceUtil;
import com.velvavel.epinzhen.utils.UiUitls;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 个人资料
 * <p/>
 * 头像流程：编辑头像-->拍照或从相册选择-->裁剪头像-->显示裁剪后的头像并上传到服务器-->更新本地存储
 *
 * @see #takePhoto()
 * @see #pickFromGallery()
 * @see #startCrop(Uri)
 * @see #handleCropResult(Intent)
 */
public class EditUserInfoActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Relative endpoints appended to EpinzhenApplication.apiBaseUrl. onSuccess routes replies by
     * checking which of these the request URL contains, so no path may be contained in another.
     */
    private static final String areaPath = "/Index/getArea";
    private static final String infoPath = "/User/getInfo";
    /**
     * Sex, age, area, job and avatar updates all post to this path.
     */
    public static String updateInfoPath = "/User/updateInfo";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the login screen uses
     * the literal 1000 instead.
     */
    private final int avatarCaptureCode = 1;
    private final int imagePickCode = 2;
    private final int cropCode = 3;
    private final int nicknameCode = 4;
    private final int jobCode = 5;
    /**
     * Dialog ids for showDialog. The same numbers are stored in pendingAction and later sent as
     * Handler message codes, so they must stay distinct from jobMessage (6), the failure code 2,
     * userInfoMessage (10) and areaListMessage (11).
     */
    private final int sexDialogId = 3;
    private final int avatarDialogId = 1;
    private final int ageDialogId = 4;
    private final int areaDialogId = 5;
    /**
     * Handler code and pendingAction value for a job update, because job editing uses an activity
     * rather than a dialog.
     */
    private final int jobMessage = 6;
    /**
     * Intent extra keys under which the nickname and job screens return their values.
     */
    public static final String nicknameKey = "nickname";
    public static final String selectJobKey = "selectjob";
    private final int areaListMessage = 11;
    /**
     * Province list from the area endpoint. Each entry holds its cities and each city its
     * districts, and the area dialog can only be built once this list is non-empty.
     */
    ArrayList<AreaModel> areas = new ArrayList<>();
    /**
     * True while the user drags the province or city wheel, so per-item change events are ignored
     * and the cascade refreshes once when the drag stops. The age dialog's month wheel reuses
     * cityScrolling.
     */
    boolean provinceScrolling = false;
    boolean cityScrolling = false;
    /**
     * Profile loaded from shared preferences; showUserInfo compares incoming avatar URLs against
     * its head.
     */
    UserModel user;
    /**
     * Set after a nickname change or a successful avatar upload; finish() turns it into RESULT_OK
     * for the caller.
     */
    boolean profileChanged;
    /**
     * 性别
     */
    int sex;
    /**
     * 姓名
     */
    private String username;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 年龄
     */
    String age;
    /**
     * 地区
     */
    String area;
    /**
     * 职业
     */
    String job;
    /**
     * Server reply from a successful avatar upload, stored as the new head value in preferences.
     */
    String headResult;
    Holder holder;

    /**
     * Current selections of the area wheels, combined into the area string when OK is pressed.
     */
    AreaModel district;
    AreaModel province;
    AreaModel city;
    /**
     * District wheel, kept as a field because the OK click handler reads its current item.
     */
    WheelView areaWheel;
    LoadingUpView loadingView;
    /**
     * Which dialog or edit is in progress, -1 until a row is tapped. It is saved across recreation
     * together with captureFile.
     */
    private int pendingAction = -1;
    private String userId;
    /**
     * Display width in pixels, used as the minimum width of every bottom dialog.
     */
    private int screenWidth;

    /**
     * initViews must run before initData, which hides the loading view and fills the Holder views.
     * Saved state restores the camera target and the pending action because the activity may be
     * recreated while the camera or gallery is in front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_info_layout);
        initViews();
        initData();
        if (savedInstanceState != null) {
            captureFile = (File) savedInstanceState.getSerializable("captureFile");
            pendingAction = savedInstanceState.getInt("pendingAction");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureFile", captureFile);
        outState.putInt("pendingAction", pendingAction);
    }

    /**
     * Starts the area list request. It then either shows the cached profile and requests a fresh
     * one for its id, or opens login with request code 1000 when no id is stored. It assumes the
     * stored preference object exists. Hiding the loader here does not wait for the asynchronous
     * replies.
     */
    private void initData() {
        sendRequest(EpinzhenApplication.apiBaseUrl + areaPath, null);
        user = (UserModel) SharedPreferenceUtil.getObject(this, "com.velvavel.epinzhen.user", UserModel.class);
        userId = user.getId();
        if (!TextUtils.isEmpty(userId)) {
            sendRequest(EpinzhenApplication.apiBaseUrl + infoPath, new RequestParams("userid",
                    userId));
            showUserInfo(user);
        } else { // 用户首次登陆进入个人资料页，引导登陆
            startActivityForResult(new Intent(this, LoginActivity.class), 1000);
        }
        loadingView.hideLoading();
    }

    private final int userInfoMessage = 10;

    /**
     * Runs for each successful request and hands parsed results to the handler instead of touching
     * views here. For an update reply the message code is pendingAction itself: after picking a
     * job pendingAction is 6, so the handler runs its jobMessage branch, and after choosing a sex
     * it is 3. If no row has been tapped the code is -1, which no branch handles.
     */
    @Override
    public void onSuccess(String url, int statusCode, String msg,
                          String result) {
        super.onSuccess(url, statusCode, msg, result);
        if (url.contains(infoPath)) {
            UserModel tempUser = JSON.parseObject(result, UserModel.class);
            Message message = Message.obtain();
            message.what = userInfoMessage;
            message.obj = tempUser;
            handler.sendMessage(message);
        } else if (url.contains(areaPath)) {
            List<AreaModel> areaModels = JSON.parseArray(result,
                    AreaModel.class);
            Message message = Message.obtain();
            message.what = areaListMessage;
            message.obj = areaModels;
            handler.sendMessage(message);
        } else if (url.contains(updateInfoPath)) {
            if (pendingAction == avatarDialogId) {
                headResult = result;
            }
            handler.sendEmptyMessage(pendingAction);
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String msg,
                          String result) {
        super.onFailure(url, statusCode, msg, result);
        // Any failed request sends code 2, whose only handler action is hiding the loading view;
        // no dialog is dismissed.
        handler.sendEmptyMessage(2);
    }

    /**
     * Shows the loader before binding views; it stays up until initData or a handler message hides
     * it.
     */
    private void initViews() {
        initTitleBar();
        loadingView = new LoadingUpView(this);
        loadingView.showLoading();
        bindViews();
        screenWidth = UiUitls.getDisplayMetrics(this).widthPixels;
    }

    /**
     * Finds every row and value view once and routes all row taps to onClick.
     */
    private void bindViews() {
        holder = new Holder();
        holder.jobLayout = (LinearLayout) findViewById(R.id.ll_job);
        holder.ageLayout = (LinearLayout) findViewById(R.id.ll_age);
        holder.areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        holder.nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        holder.sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        holder.avatarLayout = (LinearLayout) findViewById(R.id.ll_usericon);

        holder.ageLayout.setOnClickListener(this);
        holder.areaLayout.setOnClickListener(this);
        holder.nicknameLayout.setOnClickListener(this);
        holder.sexLayout.setOnClickListener(this);
        holder.avatarLayout.setOnClickListener(this);
        holder.jobLayout.setOnClickListener(this);

        holder.mobileText = (TextView) findViewById(R.id.tv_edit_user_info_des);
        holder.jobText = (TextView) findViewById(R.id.tv_edit_user_info_job);
        holder.ageText = (TextView) findViewById(R.id.tv_edit_user_info_age);
        holder.areaText = (TextView) findViewById(R.id.tv_edit_user_info_area);
        holder.nicknameText = (TextView) findViewById(R.id.tv_edit_user_info_nick_name);
        holder.sexText = (TextView) findViewById(R.id.tv_edit_user_info_sex);
        holder.avatarView = (ImageView) findViewById(R.id.iv_edit_user_info_icon);

    }

    /**
     * Reports RESULT_OK only when profileChanged was set; otherwise the caller gets the default
     * result.
     */
    @Override
    public void finish() {
        if (profileChanged)
            setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Builds the three-wheel province/city/district picker from areas. It assumes areas is
     * non-empty and that the first province has a city with at least one district, since it reads
     * index 0 at each level without checks. OK and Cancel share onClick with the rest of the
     * screen, which tells this dialog from the age dialog by pendingAction.
     */
    private Dialog createAreaDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_style);
        final View cView = View.inflate(this,
                R.layout.new_address_info_dialog, null);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = screenWidth;
        lp.y = 0;
        cView.setMinimumWidth(screenWidth);
        dialog.onWindowAttributesChanged(lp);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Button okBtn = (Button) cView.findViewById(R.id.btn_new_address_dialog_ok);
        okBtn.setOnClickListener(this);
        Button canBtn = (Button) cView.findViewById(R.id.btn_new_address_dialog_cancel);
        canBtn.setOnClickListener(this);
        final WheelView provinces = (WheelView) cView
                .findViewById(R.id.wheel_edit_address_country);
        provinces.setViewAdapter(new AreaAdapter(this, areas));
        provinces.setVisibleItems(3);
        final WheelView cities = (WheelView) cView
                .findViewById(R.id.wheel_edit_address_city);
        cities.setVisibleItems(3);
        areaWheel = (WheelView) cView
                .findViewById(R.id.wheel_edit_address_area);
        areaWheel.setVisibleItems(3);
        // Outside a drag, a change only records the new province; the city and district wheels are
        // rebuilt in onScrollingFinished.
        provinces.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!provinceScrolling) { // 如果省份没有在滚动则实时变化
                    province = areas.get(newValue);
                }
            }
        });
        provinces.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                provinceScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                provinceScrolling = false;
                // A finished drag rebuilds both lower wheels from the province now under the
                // selector.
                refreshCascade(provinces, cities, areaWheel);
            }
        });
        cities.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!cityScrolling) {// 如果城市没有在滚动则实时变化
                    // A province without cities keeps the previous city, so city may still belong
                    // to another province.
                    if (!province.getCity().isEmpty())
                        city = province.getCity().get(newValue);
                }
            }
        });
        cities.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                cityScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                cityScrolling = false;
                // After a drag, re-reads the city from the wheel position and refills the district
                // wheel, resetting it to its first item.
                if (!province.getCity().isEmpty()) {
                    city = province.getCity().get(
                            cities.getCurrentItem());
                    fillWheel(areaWheel, city.getArea(), 2);
                }
            }
        });
        areaWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The district is recorded only when the city has districts; OK recomputes it from
                // the wheel in any case.
                if (city != null && !city.getArea().isEmpty()) {
                    district = city.getArea().get(
                            newValue);
                    L.debug("EditUserInfoActivity mArea", area);
                }

            }
        });
        // 设置省市县默认选定值
        province = areas.get(0);
        //设置城市默认选定值
        city = province.getCity().get(0);
        district = city.getArea().get(0);
        // Starts at the first province, and refreshCascade fills the city and district wheels with
        // the lists of that province's first city.
        provinces.setCurrentItem(0);
        refreshCascade(provinces, cities, areaWheel);
        dialog.setContentView(cView);
        return dialog;
    }

    /**
     * Rebuilds the city and district wheels from whichever province the province wheel shows.
     */
    private void refreshCascade(WheelView provinces, WheelView cities,
                                WheelView districts) {
        updateCascade(provinces, cities, districts, provinces.getCurrentItem());
    }

    /**
     * Sets province from provinceIndex and city to that province's first city, then refills both
     * lower wheels at item 0. Example: index 2 selects areas[2]; the city wheel lists its cities
     * at position 0 and the district wheel lists the first city's districts. With no areas, or a
     * province without cities, nothing changes and the wheels keep their old lists.
     */
    private void updateCascade(WheelView provinces, WheelView cities,
                               WheelView districts, int provinceIndex) {
        if (!areas.isEmpty()) {
            province = areas.get(provinceIndex);
            List<AreaModel> cityModels = province.getCity();
            if (!cityModels.isEmpty()) {
                city = cityModels.get(0);
                fillWheel(cities, province.getCity(), 2);
                fillWheel(districts, city.getArea(), 3);
            }
        }

    }

    /**
     * Copies the profile fields into this activity's fields and fills the rows, using prompt
     * strings for an empty age, area or job. It does not replace the user field, so this.user
     * keeps the cached profile that avatar URLs are compared with.
     */
    private void showUserInfo(UserModel user) {
        if (user != null) {
            mobile = user.getMobile();
            sex = user.getSex();
            age = user.getAge();
            area = user.getArea();
            username = user.getUsername();
            job = user.getJob();
            holder.nicknameText.setText(username);
            holder.mobileText.setText(mobile);
            String head = user.getHead();
            // A non-empty URL that differs from the cached one is loaded as given. A URL equal to
            // the cached one loads the cached URL. Null, or an empty URL that differs from the
            // cache, shows the launcher icon. From initData both sides are the same object, so the
            // second branch runs for any non-null head.
            if (!TextUtils.isEmpty(head) && !head.equals(this.user.getHead())) {
                ImageLoader.getInstance().displayImage(head,
                        holder.avatarView,
                        EpinzhenApplication.displayImageOptions);
            } else if (head != null && head.equals(this.user.getHead())) { // 如果传过来的头像路径和已存储头像路径相同
                // 直接使用已存储过的头像URL加载
                ImageLoader
                        .getInstance()
                        .displayImage(this.user.getHead(), holder.avatarView,
                                EpinzhenApplication.displayImageOptions);
            } else { // 设置个人资料默认头像使用的适应图标
                holder.avatarView.setImageResource(R.drawable.ic_launcher);
            }
            // Sex codes 1 and 2 map to the boy and girl labels, and 0 or any other value maps to
            // unknown; applySex writes the same codes.
            switch (sex) {
                case 0:
                    holder.sexText.setText(getString(R.string.edit_user_info_unknown_sex));
                    break;
                case 1:
                    holder.sexText.setText(getString(R.string.edit_user_info_sex_boy));
                    break;
                case 2:
                    holder.sexText.setText(getString(R.string.edit_user_info_sex_girl));
                    break;

                default:
                    holder.sexText.setText(getString(R.string.edit_user_info_unknown_sex));
                    break;
            }
            if (!TextUtils.isEmpty(age)) {
                holder.ageText.setText(age);
            } else {
                holder.ageText.setText(getString(R.string.edit_user_select_age));
            }

            if (!TextUtils.isEmpty(area)) {
                holder.areaText.setText(area);
            } else {
                holder.areaText.setText(getString(R.string.edit_user_select_area));
            }
            if (!TextUtils.isEmpty(job)) {
                holder.jobText.setText(job);
            } else {
                holder.jobText.setText(getString(R.string.edit_user_select_job));
            }
        }
    }

    /**
     * Replaces the wheel's list and selects its first item; an empty list leaves the wheel as it
     * was.
     */
    private void fillWheel(WheelView wheelView, List<AreaModel> areaModels,
                           int flag) {
        if (!areaModels.isEmpty()) {
            wheelView.setViewAdapter(new AreaAdapter(this, areaModels));
            wheelView.setCurrentItem(0);
        }
    }

    /**
     * Sets the title and shows the left title icon, which onClick treats as back.
     */
    private void initTitleBar() {
        final TextView tv = (TextView) findViewById(R.id.tv_title);
        final ImageView iv = (ImageView) findViewById(R.id.iv_title_left);
        tv.setText(R.string.user_center);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
    }

    /**
     * 创建对话框
     */
    private Dialog createSelectionDialog(int dialogId, int layoutId,
                                         int styleId, int screenWidth) {
        // Builds the bottom sheet shared by the avatar and sex choices. The first two options
        // carry dialogId as a tag, which onClick reads to tell taking a photo from choosing a sex.
        // The third option is shown only for sex and carries no tag.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout cView = (LinearLayout) inflater.inflate(layoutId, null);
        Dialog dialog = new Dialog(this, styleId);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Bottom gravity with horizontal fill, plus a minimum width equal to the screen, makes the
        // sheet span the display.
        lp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        lp.x = screenWidth;
        lp.y = 0;
        cView.setMinimumWidth(screenWidth);
        dialog.onWindowAttributesChanged(lp);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView pick1 = (TextView) cView
                .findViewById(R.id.tv_edit_user_info_selection_1);
        pick1.setTag(dialogId);
        TextView pick2 = (TextView) cView
                .findViewById(R.id.tv_edit_user_info_selection_2);
        pick2.setTag(dialogId);
        TextView pick3 = (TextView) cView
                .findViewById(R.id.tv_edit_user_info_selection_3);
        // For sex the order is girl, boy, unknown, which onPrepareDialog relies on when it
        // highlights by sex code.
        if (dialogId == avatarDialogId) {
            pick1.setText(getString(R.string.select_from_take_image));
            pick2.setText(getString(R.string.select_from_image_browser));
            pick3.setVisibility(View.GONE);
        } else {
            pick1.setText(getString(R.string.edit_user_info_sex_girl));
            pick2.setText(getString(R.string.edit_user_info_sex_boy));
            pick3.setText(getString(R.string.edit_user_info_unknown_sex));
            pick3.setVisibility(View.VISIBLE);
        }
        pick1.setOnClickListener(this);
        pick2.setOnClickListener(this);
        pick3.setOnClickListener(this);
        dialog.setContentView(cView);
        return dialog;
    }

    /**
     * 从手机相册选择
     */
    private void pickFromGallery() {
        // Asks a gallery app for an image from external media; the result arrives in
        // onActivityResult as imagePickCode and goes on to cropping. If no app can handle the
        // intent, the exception is reported by a toast.
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, imagePickCode);
        } catch (Exception e) {
            showToast(getString(R.string.no_image_browser));
        }
    }

    /**
     * Latest cropped avatar file sent to the server.
     */
    private File avatarFile;
    /**
     * Where the camera writes the full photo. It is saved in instance state so the crop step can
     * still find it after recreation.
     */
    private File captureFile;

    /**
     * 拍照获取照片
     */
    private void takePhoto() {
        // Runs only with mounted external storage. It makes sure DCIM exists, names the file by
        // timestamp and asks the camera to write there via EXTRA_OUTPUT, so onActivityResult reads
        // captureFile rather than the returned intent.
        if (ImageUtil.isSdCardMounted()) {
            FileUtil.makeDirs(Environment.getExternalStorageDirectory()
                    + "/DCIM/");
            String fileName = ImageUtil.createTimeStamp();
            captureFile = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/", fileName);
            try {
                Intent captureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(captureFile));
                startActivityForResult(captureIntent, avatarCaptureCode);
            } catch (Exception e) {
                showToast(getString(R.string.take_image_not_support));
                L.reportException("EditUserInfoActivity takePhoto Exception:", e);
            }
        } else {
            showToast(getString(R.string.no_sdcard));
        }
    }

    /**
     * Single click handler for rows, dialog options, dialog buttons and the title icon. Tapping a
     * dialog row records pendingAction, which later decides what an option, OK or Cancel click
     * means and which handler branch follows a successful update. The nickname row leaves
     * pendingAction unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_usericon:
                // showDialog builds a dialog through onCreateDialog only the first time per id and
                // reuses it afterwards, calling onPrepareDialog on every show; wheel positions
                // therefore persist between openings.
                showDialog(avatarDialogId);
                pendingAction = avatarDialogId;
                break;
            case R.id.ll_nickname:
                startActivityForResult(new Intent(this,
                        ChangeNickNameActivity.class), nicknameCode);
                break;
            case R.id.ll_sex:
                showDialog(sexDialogId);
                pendingAction = sexDialogId;
                break;
            case R.id.ll_age:
                showDialog(ageDialogId);
                pendingAction = ageDialogId;
                break;
            case R.id.ll_area:
                showDialog(areaDialogId);
                pendingAction = areaDialogId;
                break;
            case R.id.ll_job:
                pendingAction = jobMessage;
                startActivityForResult(new Intent(this, SelectJobActivity.class), jobCode);
                break;
            case R.id.tv_edit_user_info_selection_1:
                // The tag, not pendingAction, tells a camera tap from the girl option. The avatar
                // dialog is dismissed here unless the activity is already finishing.
                if ((Integer) v.getTag() == avatarDialogId) {
                    takePhoto();
                    if (!isFinishing()) {
                        dismissDialog(avatarDialogId);
                    }
                } else {
                    applySex(v);
                }
                break;
            case R.id.tv_edit_user_info_selection_2:
                // This option checks pendingAction, so it picks from the gallery only while the
                // avatar dialog is the last one opened.
                if (pendingAction == avatarDialogId) {
                    pickFromGallery();
                    dismissDialog(avatarDialogId);
                } else {
                    applySex(v);
                }
                break;
            case R.id.tv_edit_user_info_selection_3:
                // Only the sex dialog shows this option.
                applySex(v);
                break;
            case R.id.btn_new_address_dialog_cancel:
                // The age and area dialogs share one layout and these buttons, so pendingAction
                // tells which one to close.
                if (pendingAction == areaDialogId)
                    dismissDialog(areaDialogId);
                else if (pendingAction == ageDialogId)
                    dismissDialog(ageDialogId);
                break;
            case R.id.btn_new_address_dialog_ok:
                // Reads the district under the wheel, joins the province, city and district names
                // and removes every space, even inside names. For example 'A ', 'B' and 'C' give
                // 'ABC', which is then posted. The dialog closes only in the handler, after the
                // update succeeds.
                if (pendingAction == areaDialogId) {
                    // 调用sendRequest方法，修改用户信息的对应字段
                    district = city.getArea().get(areaWheel.getCurrentItem());
                    area = province.getName() + city.getName() + district.getName();
                    area = area.replaceAll(" ", "");
                    sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, buildParams("area", area));
                } else if (pendingAction == ageDialogId) {
                    // Sends the birthday string that the age wheels last wrote into age.
                    sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, buildParams("age", age));
                }
                break;
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds update parameters with userid always set and the given field added only when key and
     * value are both non-null. For example ("job", "x") gives job and userid, while (null, null)
     * gives just userid.
     */
    private RequestParams buildParams(String key, String value) {
        RequestParams params = new RequestParams();
        if (key != null && value != null) {
            params.put(key, value);
        }
        params.put("userid", userId);
        return params;
    }

    /**
     * 设置性别
     */
    private void applySex(View v) {

        // Maps the tapped label back to a sex code by comparing it with the boy and girl strings;
        // anything else becomes 0. The label is shown at once and the code is posted, and the
        // handler later closes the dialog and stores the value.
        String text = ((TextView) v).getText().toString();
        if (text.equals(getString(R.string.edit_user_info_sex_boy))) {
            sex = 1;
        } else if (text.equals(getString(R.string.edit_user_info_sex_girl))) {
            sex = 2;
        } else {
            sex = 0;
        }
        holder.sexText.setText(text);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userId);
        requestParams.put("sex", sex);
        sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, requestParams);
    }

    /**
     * Builds each managed dialog on first request, and avatar and sex share one layout. The area
     * dialog needs the area list, so when that list is empty this requests it again and shows the
     * loader instead of returning a dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case avatarDialogId:
            case sexDialogId:
                dialog = createSelectionDialog(id, R.layout.edit_user_info_popuo_window_layout,
                        R.style.dialog_style, screenWidth);
                break;
            case areaDialogId:
                if (!areas.isEmpty()) {
                    dialog = createAreaDialog();
                } else {
                    sendRequest(EpinzhenApplication.apiBaseUrl + areaPath, null);
                    loadingView.showLoading();
                }
                break;
            case ageDialogId:
                dialog = createAgeDialog();
                break;
        }
        return dialog;
    }

    /**
     * Birthday picker reusing the area layout: the three wheels hold the years 1900 to 2015, the
     * months 1 to 12, and the days. Any change of year or day, and the end of a month drag,
     * rewrites age as year-month-day, and the OK button sends that value.
     */
    private Dialog createAgeDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_style);
        final View cView = View.inflate(this,
                R.layout.new_address_info_dialog, null);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = screenWidth;
        lp.y = 0;
        cView.setMinimumWidth(screenWidth);
        dialog.onWindowAttributesChanged(lp);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = ((TextView) cView.findViewById(R.id.tv_dialog_title));
        tvTitle.setText(getString(R.string.edit_user_select_age_title));
        Button okBtn = (Button) cView.findViewById(R.id.btn_new_address_dialog_ok);
        okBtn.setOnClickListener(this);
        Button canBtn = (Button) cView.findViewById(R.id.btn_new_address_dialog_cancel);
        canBtn.setOnClickListener(this);
        final WheelView year = (WheelView) cView.findViewById(R.id.wheel_edit_address_country);
        year.setViewAdapter(new NumericWheelAdapter(this, 1900, 2015));
        year.setVisibleItems(4);
        final WheelView month = (WheelView) cView.findViewById(R.id.wheel_edit_address_city);
        month.setVisibleItems(4);
        month.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
        final WheelView day = (WheelView) cView.findViewById(R.id.wheel_edit_address_area);
        // Shared day lists for 31-, 30- and 28-day months; a 29-day list is created when a leap
        // February needs one.
        final NumericWheelAdapter l_day = new NumericWheelAdapter(this, 1, 31);
        final NumericWheelAdapter s_day = new NumericWheelAdapter(this, 1, 30);
        final NumericWheelAdapter r_day = new NumericWheelAdapter(this, 1, 28);
        day.setViewAdapter(l_day);
        day.setVisibleItems(4);
        month.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                cityScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                cityScrolling = false;
                age = formatBirthday(year, month, day);
                // Reads the month number from the selected item's text, not its index, then picks
                // the day list for that month.
                int m = Integer.parseInt(((NumericWheelAdapter) wheel.getViewAdapter()).getItemText(wheel.getCurrentItem()).toString());
                switch (m) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12: {
                        day.setViewAdapter(l_day);
                        break;
                    }
                    case 4:
                    case 6:
                    case 9:
                    case 11: {
                        day.setViewAdapter(s_day);
                        break;
                    }
                    case 2: {
                        int y = Integer.parseInt(((NumericWheelAdapter) year.getViewAdapter()).getItemText(year.getCurrentItem()).toString());
                        // Gregorian leap rule: 2000 and 2012 get 29 days, while 1900 gets 28
                        // because it is divisible by 100 but not by 400.
                        if (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) {
                            day.setViewAdapter(new NumericWheelAdapter(EditUserInfoActivity.this, 1, 29));
                        } else {
                            day.setViewAdapter(r_day);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Keeps the day index inside a shorter list: day 31 (index 30) becomes index 29,
                // day 30, when the month switches to a 30-day month.
                if (day.getCurrentItem() >= day.getViewAdapter().getItemsCount()) {
                    day.setCurrentItem(day.getViewAdapter().getItemsCount() - 1);
                }
            }
        });
        year.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                age = formatBirthday(year, month, day);
            }
        });
        day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                age = formatBirthday(year, month, day);
            }
        });
        // Starts every wheel at its first item and stores the matching age, so OK works without
        // any scrolling.
        year.setCurrentItem(0);
        month.setCurrentItem(0);
        day.setCurrentItem(0);
        age = formatBirthday(year, month, day);
        dialog.setContentView(cView);
        return dialog;
    }

    /**
     * Joins the three selected item texts with hyphens; item texts 1990, 5 and 1 give 1990-5-1.
     */
    final String formatBirthday(WheelView year, WheelView month, WheelView day) {
        String n_year = selectedItemText(year);
        String n_month = selectedItemText(month);
        String n_day = selectedItemText(day);
        return n_year + "-" + n_month + "-" + n_day;
    }

    /**
     * Every wheel passed here must use a NumericWheelAdapter, or the cast fails.
     */
    private String selectedItemText(WheelView wheelView) {
        return ((NumericWheelAdapter) wheelView.getViewAdapter()).getItemText(wheelView.getCurrentItem()).toString();
    }

    /**
     * Runs before each display. For the sex dialog it colours the option matching the current sex
     * with color_main and the others black; because the order is girl, boy, unknown, sex 2
     * highlights the first option.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case sexDialogId:
                TextView pick1 = (TextView) dialog.findViewById(R.id.tv_edit_user_info_selection_1);
                TextView pick2 = (TextView) dialog.findViewById(R.id.tv_edit_user_info_selection_2);
                TextView pick3 = (TextView) dialog.findViewById(R.id.tv_edit_user_info_selection_3);
                if (sex == 2) {
                    pick1.setTextColor(getResources().getColor(R.color.color_main));
                    pick2.setTextColor(getResources().getColor(R.color.text_black));
                    pick3.setTextColor(getResources().getColor(R.color.text_black));
                } else if (sex == 1) {
                    pick1.setTextColor(getResources().getColor(R.color.text_black));
                    pick2.setTextColor(getResources().getColor(R.color.color_main));
                    pick3.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    pick1.setTextColor(getResources().getColor(R.color.text_black));
                    pick2.setTextColor(getResources().getColor(R.color.text_black));
                    pick3.setTextColor(getResources().getColor(R.color.color_main));
                }
                break;
        }
    }

    /**
     * Ignores any result other than RESULT_OK. Camera and gallery results both go to
     * ClipPictureActivity, and its result is uploaded as the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case avatarCaptureCode:
                    // Uses captureFile rather than data because the camera was given an output
                    // file.
                    startCrop(Uri.fromFile(captureFile));
                    break;
                case imagePickCode:
                    startCrop(data.getData());
                    break;
                case cropCode:// 处理裁剪后的头像
                    handleCropResult(data);
                    break;
                case nicknameCode:
                    // The nickname screen returns the new name. Only the label and profileChanged
                    // are updated here, and this screen sends no request for it.
                    String nickname = data.getStringExtra(nicknameKey);
                    if (!TextUtils.isEmpty(nickname)) {
                        holder.nicknameText.setText(nickname);
                        profileChanged = true;
                    }
                    break;
                case jobCode:
                    // The job update relies on the pendingAction value 6 set on tap, so a
                    // successful reply runs the jobMessage branch that stores the job.
                    job = data.getStringExtra(selectJobKey);
                    if (!TextUtils.isEmpty(job)) {
                        holder.jobText.setText(job);
                        sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, buildParams("job", job));
                    }
                    break;
                // Return from login: reloads the user just stored and fetches its profile;
                // buildParams(null, null) sends only the new userid.
                case 1000:
                    user = (UserModel) SharedPreferenceUtil.getObject(this, "com.velvavel.epinzhen.user", UserModel.class);
                    userId = user.getId();
                    sendRequest(EpinzhenApplication.apiBaseUrl + infoPath, buildParams(null, null));
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 处理裁剪后的头像
     */
    private void handleCropResult(Intent data) {
        // Expects ClipPictureActivity to put the cropped image as a File under the "data" extra.
        // The bitmap is decoded only for preview. The file itself is uploaded as "head" with
        // userid, and the loader stays visible until the handler's avatar branch or a failure
        // hides it.
        File fd = null;
        if (data != null) {
            fd = (File) data.getSerializableExtra("data");
            try {
                FileInputStream in = new FileInputStream(fd);
                Bitmap mBitmap = BitmapFactory.decodeStream(in);
                in.close();
                holder.avatarView.setImageBitmap(mBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Uploads only when a file was returned and still exists on disk.
        if (fd != null && fd.exists()) {
            avatarFile = fd;
            try {
                RequestParams params = new RequestParams("userid", userId);
                params.put("head", avatarFile);
                sendRequest(EpinzhenApplication.apiBaseUrl + updateInfoPath, params);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            loadingView.showLoading();
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 头像裁剪
     */
    private void startCrop(Uri uri) {
        // Hands the image Uri to ClipPictureActivity, whose result returns with cropCode.
        Intent cropIntent = new Intent(this,
                ClipPictureActivity.class);
        cropIntent.setDataAndType(uri, "image/*");
        startActivityForResult(cropIntent, cropCode);
    }

    /**
     * View references found once in bindViews: the layouts take clicks, and the texts and the
     * image show the values.
     */
    class Holder {
        LinearLayout avatarLayout;
        LinearLayout nicknameLayout;
        LinearLayout sexLayout;
        LinearLayout ageLayout;
        LinearLayout areaLayout;
        LinearLayout jobLayout;
        TextView nicknameText;
        TextView sexText;
        TextView ageText;
        TextView areaText;
        TextView jobText;
        ImageView avatarView;
        TextView mobileText;
    }

    /**
     * Handles network results on the thread that created the activity, which is the main thread,
     * so views can be updated. Codes 1, 3, 4 and 5 follow a successful update made from the
     * matching dialog: each closes that dialog and writes the changed field into the stored user
     * preferences.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case avatarDialogId:
                    dismissDialog(avatarDialogId);
                    // Only the avatar branch sets profileChanged, and it stores the server reply
                    // as the new head when that reply is non-empty.
                    if (!TextUtils.isEmpty(headResult)) {
                        SharedPreferenceUtil.saveValue(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", "head", headResult);
                    }
                    profileChanged = true;
                    loadingView.hideLoading();
                    break;
                case sexDialogId:
                    dismissDialog(sexDialogId);
                    SharedPreferenceUtil.saveValue(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", "sex", sex);
                    break;
                case ageDialogId:
                    dismissDialog(ageDialogId);
                    holder.ageText.setText(age);
                    SharedPreferenceUtil.saveValue(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", "age", age);
                    break;
                case areaDialogId:
                    dismissDialog(areaDialogId);
                    holder.areaText.setText(area);
                    SharedPreferenceUtil.saveValue(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", "area", area);
                    break;
                case jobMessage:
                    // Also updates the in-memory user, which the other update branches leave
                    // alone.
                    user.setJob(job);
                    SharedPreferenceUtil.saveValue(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", "job", job);
                    break;
                case userInfoMessage:
                    // Shows the server profile and replaces the whole stored user with it; this
                    // local variable shadows the user field.
                    UserModel user = (UserModel) msg.obj;
                    showUserInfo(user);
                    SharedPreferenceUtil.saveObject(EditUserInfoActivity.this, "com.velvavel.epinzhen.user", user);
                    break;
                case areaListMessage:
                    // Replaces the area list contents in place; the area dialog can be built once
                    // the list is non-empty.
                    areas.clear();
                    areas.addAll((ArrayList<AreaModel>) msg.obj);
                    loadingView.hideLoading();
                    break;
                // Failure code from onFailure: it only hides the loader.
                case 2:
                    loadingView.hideLoading();
                    break;
            }
        }

    };
}
