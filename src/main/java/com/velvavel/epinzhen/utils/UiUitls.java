package com.velvavel.epinzhen.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView messageText = new TextView(context);
        messageText.setText(message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageText);

        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
