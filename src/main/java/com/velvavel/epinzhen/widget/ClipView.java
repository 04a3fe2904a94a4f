/*
 * Draws a square crop frame over the view. The square is as wide as the view minus clipMargin on
 * each side and is centred vertically. Everything outside it is covered in translucent black, and
 * the square itself is outlined in white.
 */
package com.velvavel.epinzhen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类描述：头像裁剪框
 * 正方形裁剪框边长为视图宽度减去两边各6px，左右距边6px，上下居中；框外区域变暗
 * （ClipPictureActivity按同样的尺寸截取图片）
 */
public class ClipView extends View {

    /**
     * 裁剪框边界与视图的距离(单位px)
     */
    private final int clipMargin = 6;

    private final Paint shadowPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0xAA is 170 out of 255, so the shade is about two-thirds opaque black.
        shadowPaint.setColor(Color.argb(0xAA, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the rectangle's edges, so this 2 px border reaches 1 px inside
        // the square and 1 px outside it.
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = clipMargin;
        // Example: a 720x1280 view gives left 6, top (1280-720)/2+6 = 286, right 714 and bottom
        // 286+720-12 = 994, which is a 708 px square.
        int top = (height - width) / 2 + clipMargin;
        int right = width - clipMargin;
        int bottom = top + width - 2 * clipMargin;

        // 框外四块区域变暗
        canvas.drawRect(0, 0, width, top, shadowPaint);
        canvas.drawRect(0, bottom, width, height, shadowPaint);
        // The two side strips span only from top to bottom, so they never overlap the full-width
        // strips and no area is darkened twice.
        canvas.drawRect(0, top, left, bottom, shadowPaint);
        canvas.drawRect(right, top, width, bottom, shadowPaint);
        // 裁剪框边线
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
