/*
 * Static image and file helpers. They check external storage, make a timestamp to the second,
 * decode a bitmap from a content URI, scale a bitmap and write bytes to a file. Failures are
 * logged through L and returned as null rather than thrown.
 */
package com.velvavel.epinzhen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 存储卡是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 当前时间的时间戳，用作文件名
     */
    public static String createTimeStamp() {
        // Locale.US keeps the digits ASCII. The result is 14 digits, and calls within the same
        // second return equal names.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 读取uri指向的图片，失败返回null
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null, without throwing, when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            L.reportException(context, TAG, e);
            return null;
        } finally {
            // The stream is closed on every path, including failed decodes.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    L.reportException(context, TAG, e);
                }
            }
        }
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 将数据写入dir目录下的name文件，失败返回null
     */
    public static File saveBytes(Context context, byte[] bytes, String dir, String name) {
        FileUtil.makeDirs(dir);
        // If makeDirs failed, opening the stream throws and null is returned. An existing file
        // with this name is overwritten.
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return file;
        } catch (IOException e) {
            L.reportException(context, TAG, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.reportException(context, TAG, e);
                }
            }
        }
    }
}
