/*
 * Converts a bitmap to PNG bytes for sharing.
 */
package com.velvavel.epinzhen.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 图片转为PNG字节数组，needRecycle为true时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compression, so the bitmap must not be used again when
            // needRecycle is true.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
