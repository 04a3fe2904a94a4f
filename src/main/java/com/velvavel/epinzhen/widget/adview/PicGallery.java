/*
 * A Gallery for the ad carousel that keeps a CircleFlowIndicator in step with the selection and
 * exposes touch state to a carousel thread. touching and fingerUpTime are written in
 * dispatchTouchEvent and read through isTouching and getFingerUpTime. They are volatile so that
 * writes become visible across threads.
 */
package com.velvavel.epinzhen.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 类描述：广告图画廊，支持自动滚动一格，记录手指按下/抬起的状态供轮播线程判断，
 * 选中项变化时更新圆点导航
 */
public class PicGallery extends Gallery {

    /**
     * 手指是否按在画廊上
     */
    private volatile boolean touching;

    /**
     * 最近一次手指抬起的时间
     */
    private volatile long fingerUpTime;

    public PicGallery(Context context) {
        super(context);
    }

    public PicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置圆点导航，圆点个数为广告数量，高亮项跟随选中的广告
     */
    public void setFlowIndicator(final CircleFlowIndicator indicator) {
        // The adapter must already be set to a PicAdapter because of this cast. The ad count is
        // captured once, so later changes to the ads do not update the dots.
        final int adCount = ((PicAdapter) getAdapter()).getAdCount();
        indicator.setCount(adCount);
        if (adCount > 0) {
            // Example: selected position 1000 with 3 ads highlights dot 1.
            indicator.setCurrent(getSelectedItemPosition() % adCount);
        }
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                indicator.setCurrent(position % adCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 自动滚动一格
     *
     * @param distance 滚动方向，只看正负：负数滚到下一张，正数滚到上一张
     */
    public void autoScroll(int distance) {
        // Only the sign of distance matters: -5 and -1 both move one item forward. Passing true
        // animates the move.
        setSelection(getSelectedItemPosition() + (distance < 0 ? 1 : -1), true);
    }

    /**
     * 轮播开始：从此刻开始计算空闲时间，第一次自动滚动在轮播延时之后
     */
    public void onMarqueeStart() {
        // Setting fingerUpTime here makes idle time count from the start of the carousel, as if a
        // finger had just been lifted.
        fingerUpTime = System.currentTimeMillis();
    }

    public boolean isTouching() {
        return touching;
    }

    public long getFingerUpTime() {
        return fingerUpTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // The state is recorded before super, so it is updated even when a child consumes the
            // event.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also counts as the finger being lifted.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                fingerUpTime = System.currentTimeMillis();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
