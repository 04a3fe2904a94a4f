/*
 * Static helpers about the device and this app. They get a device id with a fallback, read the
 * installed version code, check whether the main process is in the foreground, and start the
 * installer for an apk file.
 */
package com.velvavel.epinzhen.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * 应用信息工具
 */
public class PackageUtil {

    private static final String TAG = "PackageUtil";

    /**
     * 设备号，取不到时（无权限等）用ANDROID_ID
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getDeviceId can throw without the phone-state permission. The exception is
                // logged and the fallback below is used.
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            L.reportMessage(TAG, "getDeviceId:" + e.toString());
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // This never returns null: if both sources are empty, the result is an empty string.
        return imei == null ? "" : imei;
    }

    /**
     * 当前版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.reportException(context, TAG, e);
            // A return of 0 means the version could not be read.
            return 0;
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list from the system is treated as not being in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package matches, so extra processes named with
            // a colon suffix do not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 安装apk，结果回到activity的onActivityResult(requestCode)
     */
    public static void installApk(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file URI and the package-archive MIME type route the intent to an installer, and its
        // result arrives with requestCode.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, requestCode);
    }
}
