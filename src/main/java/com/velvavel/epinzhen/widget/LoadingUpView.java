package com.velvavel.epinzhen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.velvavel.epinzhen.R;

/**
 * 类描述：页面加载数据时盖在页面上的加载对话框
 * 数据显示出来之后需要调用dismiss/hideLoading让它消失
 */
public class LoadingUpView {

    private Activity activity;
    private Dialog dialog;

    public LoadingUpView(Activity activity) {
        this(activity, false);
    }

    /**
     * @param activity   所在的页面
     * @param cancelable 是否允许按返回键关闭加载框
     */
    public LoadingUpView(Activity activity, boolean cancelable) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_loading_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示加载框
     */
    public void show() {
        // 页面已经关闭时不能再显示对话框
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
