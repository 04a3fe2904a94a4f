/*
 * Builds the shared loading dialog from the view_loading layout, with the given message placed in
 * its text view, and returns the current display metrics from a context's resources.
 */
package com.velvavel.epinzhen.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.velvavel.epinzhen.R;

/**
 * 界面工具
 */
public class UiUitls {

    /**
     * 加载提示框：转动的进度圈和提示文字，默认不可取消
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        View layout = View.inflate(context, R.layout.view_loading, null);
        ((TextView) layout.findViewById(R.id.tv_loading_message)).setText(message);

        Dialog dialog = new Dialog(context, R.style.dialog_style);
        // LoadingUpView calls setCancelable again afterwards to override this default.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
