// Stand-in for the month date picker (cn.aigestudio.datepicker), written from this app's calls.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * 月视图：第一行为 "年-月"，第二行为星期（周日起），其下每行一周。
 * DPCManager 中的日期在日期下方画一个圆点；点一个日期时把它以 "年-月-日"
 * （月、日不补零，如 "2026-12-9"）报给 OnDatePickedListener。
 */
public class DatePicker extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /** 标题行 + 星期行 + 最多 6 周 */
    private static final int ROWS = 8;

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private int year;
    /** 1 到 12 */
    private int month;
    private OnDatePickedListener onDatePickedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        dotPaint.setColor(Color.rgb(0xFF, 0x66, 0x00));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param month 1 到 12
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    /**
     * 只有点选单个日期一种模式
     */
    public void setMode(DPMode mode) {
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    /** 本月 1 日是星期几，周日为 0 */
    private int firstDayOffset() {
        return firstDay().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        return firstDay().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String dateText(int day) {
        return year + "-" + month + "-" + day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 默认每格为正方形
        int height = resolveSize(width / 7 * ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only the title, the weekday row, the day numbers and a dot for marked dates are drawn here,
     * while the library's picker also shows lunar dates and festival names under each day.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;

        textPaint.setColor(Color.BLACK);
        canvas.drawText(year + "-" + month, getWidth() / 2f, cellHeight / 2f + baseline, textPaint);
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), cellHeight * 1.5f + baseline, textPaint);
        }

        DPCManager manager = DPCManager.getInstance();
        int offset = firstDayOffset();
        int days = daysInMonth();
        float dotRadius = cellHeight / 14f;
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            float x = cellWidth * (cell % 7 + 0.5f);
            float y = cellHeight * (cell / 7 + 2.5f);
            boolean marked = manager.isDrawableDate(dateText(day));
            textPaint.setColor(marked ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(day), x, y + baseline, textPaint);
            if (marked) {
                canvas.drawCircle(x, y + cellHeight / 3f, dotRadius, dotPaint);
            }
        }
    }

    /**
     * Only a tap that stays within the touch slop is handled, and a swipe does nothing here,
     * whereas the library's picker slides to the neighbouring month when swiped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < touchSlop
                && Math.abs(event.getY() - downY) < touchSlop) {
            pick(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * 把 (x, y) 处的日期报给监听器；点在标题、星期行或空格上时不报
     */
    private void pick(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / (float) ROWS)) - 2;
        if (row < 0 || column < 0 || column > 6) {
            return;
        }
        int day = row * 7 + column - firstDayOffset() + 1;
        if (day >= 1 && day <= daysInMonth()) {
            onDatePickedListener.onDatePicked(dateText(day));
        }
    }
}
