/*
 * Draws one dot per item in a horizontal row and fills the current dot in opaque white, with the
 * others half-transparent. setCount changes the size, so it requests a new layout. setCurrent only
 * redraws. Dot size and gap scale with screen density.
 */
package com.velvavel.epinzhen.widget.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类描述：广告图的圆点导航，一张图一个圆点，当前图片的圆点高亮（由PicGallery随选中项更新）
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 圆点半径与间距(px)
     */
    private final float radius;
    private final float spacing;

    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2 the radius is 6 px and the gap is 12 px.
        radius = 3 * density;
        spacing = 6 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    /**
     * 设置圆点个数
     */
    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前高亮的圆点
     */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus the gaps between dots. For example, 4 dots at density 2
        // take 4*12 + 3*12 = 84 px plus padding. The max keeps a count of 0 from producing a
        // negative gap, and adding 0.5 rounds before truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * spacing + 0.5f);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 0.5f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 圆点整体在视图中居中
        float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
        // This is the left edge of the first dot after the row is centred in the padded area.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot is one diameter plus one gap further right. For example, starting from 0 at
            // density 2, the centres are 6, 30, 54 and 78. A current index outside 0..count-1
            // leaves every dot dim.
            float cx = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
