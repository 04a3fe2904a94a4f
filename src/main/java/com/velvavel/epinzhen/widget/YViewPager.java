/*
 * A ViewPager that watches raw touches in dispatchTouchEvent. It calls the listener when, on the
 * last page, the finger is lifted after moving left by more than a quarter of the view width.
 */
package com.velvavel.epinzhen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：在最后一页继续向左滑动时回调onLeftSlip的ViewPager（引导页用来进入登录）
 */
public class YViewPager extends ViewPager {

    private onViewLeftSlipListener leftSlipListener;

    /**
     * 按下时的横坐标
     */
    private float downX;

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLeftSlipListener(onViewLeftSlipListener listener) {
        this.leftSlipListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            // Only ACTION_UP is checked, so a cancelled gesture never fires the listener.
            case MotionEvent.ACTION_UP:
                // 在ViewPager处理抬起事件之前判断：仍停在最后一页，且手指向左滑过了四分之一宽度
                if (leftSlipListener != null && getAdapter() != null
                        && getCurrentItem() == getAdapter().getCount() - 1
                        && downX - ev.getX() > getWidth() / 4) {
                    leftSlipListener.onLeftSlip();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface onViewLeftSlipListener {
        void onLeftSlip();
    }
}
