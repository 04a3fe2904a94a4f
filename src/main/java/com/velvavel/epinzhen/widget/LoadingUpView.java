/*
 * Wraps one loading dialog per Activity. The dialog is built once in the constructor, and show and
 * dismiss do nothing when it is already in the requested state. showLoading and hideLoading simply
 * forward to show and dismiss.
 */
package com.velvavel.epinzhen.widget;

import android.app.Activity;
import android.app.Dialog;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.utils.UiUitls;

/**
 * 类描述：页面加载数据时盖在页面上的加载对话框
 * 数据显示出来之后需要调用dismiss/hideLoading让它消失
 */
public class LoadingUpView {

    /**
     * The activity is kept so that show can check whether it is finishing.
     */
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
        dialog = UiUitls.createLoadingDialog(activity, activity.getString(R.string.data_loading));
        dialog.setCancelable(cancelable);
        // Touching outside the dialog never closes it, even when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示加载框
     */
    public void show() {
        // 页面已经关闭时不能再显示对话框
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The isShowing check stops repeated calls from showing the dialog twice.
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
