/*
 * Lets a ListView row slide left to reveal its last child as a delete button, with one gesture
 * tracked across onInterceptTouchEvent and onTouchEvent. The down event is handled in the
 * intercept step: it records the start point and the touched row, or, when a row is already open,
 * closes that row and claims the rest of the gesture through the closing flag. Once a movement
 * passes touchSlop, onTouchEvent decides whether the gesture scrolls the list or slides the row.
 * On release it snaps the row fully open or shut and remembers an open row in openedItem.
 */
package com.velvavel.epinzhen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 类描述：条目可以向左滑出删除按钮的ListView
 * 条目布局的根视图是横向的ViewGroup，最后一个子视图是删除按钮，它排在条目宽度之外，
 * 向左滑动时通过scrollTo把整个条目左移，露出删除按钮
 */
public class SlideListView extends ListView {

    /**
     * 不滑动，普通列表
     */
    private static final int MODE_NONE = 0;

    /**
     * 左滑显示删除按钮
     */
    public static final int MODE_DELETE = 1;

    /**
     * Any value other than MODE_NONE turns sliding on, so setSlideMode(MODE_DELETE) must be called
     * for rows to slide.
     */
    private int slideMode = MODE_NONE;

    /**
     * The scaled distance a finger must move before the motion counts as a drag rather than a tap.
     */
    private final int touchSlop;

    private float downX;
    private float downY;

    /**
     * 本次手势是否正在横向滑动条目
     */
    private boolean sliding;

    /**
     * 本次手势按下的条目
     */
    private ViewGroup touchItem;

    /**
     * 已经滑开的条目
     */
    private ViewGroup openedItem;

    /**
     * 本次手势是否只用于收回已滑开的条目
     */
    private boolean closing;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    /**
     * 把已经滑开的条目收回
     */
    public void resetSlide() {
        if (openedItem != null) {
            openedItem.scrollTo(0, 0);
            openedItem = null;
        }
    }

    /**
     * 条目可以滑动的最大距离，即删除按钮的宽度
     */
    private int getSlideWidth(ViewGroup item) {
        // Rows need at least two children; onInterceptTouchEvent only accepts rows that have them.
        // The width is 0 until the button has been laid out.
        return item.getChildAt(item.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideMode == MODE_NONE) {
            return super.onInterceptTouchEvent(ev);
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            touchItem = null;
            int position = pointToPosition((int) downX, (int) downY);
            if (position != INVALID_POSITION) {
                // getChildAt indexes visible rows only. For example, position 12 with first
                // visible position 10 is child 2.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
                    touchItem = (ViewGroup) child;
                }
            }
            if (openedItem != null) {
                // 点在已滑开条目的删除按钮上时交给按钮处理，其他位置的按下只收回条目
                if (openedItem == touchItem && downX >= getWidth() - getSlideWidth(openedItem)) {
                    return false;
                }
                resetSlide();
                closing = true;
                // Intercepting the down event takes the whole gesture from the children. Its
                // remaining events reach onTouchEvent, which swallows them while closing is set.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideMode == MODE_NONE) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (closing) {
            // 这次手势只用于收回已滑开的条目，不再触发点击和滚动
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchItem == null) {
                    break;
                }
                // dx is positive when the finger moves left, which is the direction that opens the
                // row.
                float dx = downX - ev.getX();
                float dy = Math.abs(ev.getY() - downY);
                if (!sliding) {
                    // When the movements are equal, the vertical direction wins, and a gesture
                    // that starts scrolling can no longer slide a row.
                    if (dy > touchSlop && dy >= Math.abs(dx)) {
                        // 竖直滚动列表，本次手势不再滑动条目
                        touchItem = null;
                        break;
                    }
                    if (Math.abs(dx) > touchSlop) {
                        sliding = true;
                        // 取消列表自身的按下状态
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (sliding) {
                    // The row is clamped between closed and fully open. With a 200 px button, dx
                    // 250 gives 200 and dx -30 gives 0, so swiping right never pushes the row past
                    // its rest position.
                    int scroll = (int) Math.max(0, Math.min(dx, getSlideWidth(touchItem)));
                    touchItem.scrollTo(scroll, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // 滑过删除按钮一半宽度就完全展开，否则收回
                    int slideWidth = getSlideWidth(touchItem);
                    // Integer halving: with a 200 px button, the row opens when scrollX exceeds
                    // 100. Returning true keeps the release away from the list's click handling.
                    if (touchItem.getScrollX() > slideWidth / 2) {
                        touchItem.scrollTo(slideWidth, 0);
                        openedItem = touchItem;
                    } else {
                        touchItem.scrollTo(0, 0);
                    }
                    touchItem = null;
                    return true;
                }
                touchItem = null;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
