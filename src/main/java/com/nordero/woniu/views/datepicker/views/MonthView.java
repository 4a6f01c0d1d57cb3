/*
 * Draws one month: a header of weekday names, then square day cells seven to a row, Sunday first.
 * Each cell is one seventh of the width. onMeasure, onDraw and onTouchEvent all take offset() and
 * days() from the same calendar, so drawing and hit-testing share one grid.
 */
package com.nordero.woniu.views.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month as a grid of days under a 日…六 header. Days outside the clickable time range are
 * grey; the selected day ("yyyy-MM-dd") is drawn on a filled circle.
 */
public class MonthView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mMonth is 1-based; first() subtracts one for Calendar's 0-based months.
     */
    private int mYear, mMonth = 1;
    private String mSelectedDate;
    private long mStart, mEnd;
    private OnDateChangeListener mOnDateChangeListener;

    public interface OnDateChangeListener {
        void onYearChange(int year);

        void onMonthChange(int month);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mOnDateChangeListener = listener;
    }

    /**
     * month runs 1 to 12.
     */
    public void setDate(int year, int month) {
        if (mOnDateChangeListener != null) {
            // Listeners fire before the fields change, and only for a value that differs from the
            // current one.
            if (year != mYear) mOnDateChangeListener.onYearChange(year);
            if (month != mMonth) mOnDateChangeListener.onMonthChange(month);
        }
        mYear = year;
        mMonth = month;
        // The number of rows can differ between months, so the height is measured again.
        requestLayout();
        invalidate();
    }

    public void setSelectedDate(String date) {
        mSelectedDate = date;
        invalidate();
    }

    /**
     * Millisecond bounds; 0 leaves that side open.
     */
    public void setClickableTimeRange(long start, long end) {
        mStart = start;
        mEnd = end;
        invalidate();
    }

    /**
     * Called for a tapped day with whether it lies in the clickable range.
     */
    protected void onDayClick(String date, boolean clickable) {
    }

    private Calendar first() {
        return new GregorianCalendar(mYear, mMonth - 1, 1);
    }

    private int offset() {
        return first().get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int days() {
        return first().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isClickable(int day) {
        long dayStart = new GregorianCalendar(mYear, mMonth - 1, day).getTimeInMillis();
        // A day counts when its end falls after mStart and its start is at or before mEnd. With a
        // start at noon on the 10th, the 10th is clickable and the 9th is not. Days are computed
        // in the default time zone.
        return (mStart == 0 || dayStart + 24 * 60 * 60 * 1000L > mStart) && (mEnd == 0 || dayStart <= mEnd);
    }

    private String format(int day) {
        return String.format("%04d-%02d-%02d", mYear, mMonth, day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are the ceiling of (offset + days) / 7. A 31-day month starting on Saturday (offset
        // 6) needs 43 / 7 = 6 rows, plus one row for the header.
        int rows = (offset() + days() + 6) / 7;
        setMeasuredDimension(width, width / 7 * (rows + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        mPaint.setTextSize(cell / 3);
        // ascent is negative, so this centres the text vertically in a cell.
        float baseline = (cell - mPaint.ascent() - mPaint.descent()) / 2;
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, baseline, mPaint);
        }
        int offset = offset();
        for (int day = 1; day <= days(); day++) {
            int index = offset + day - 1;
            float x = cell * (index % 7) + cell / 2;
            // The cell index starts at offset; its column is index % 7 and its row is index / 7
            // plus one for the header.
            float top = cell * (index / 7 + 1);
            boolean selected = format(day).equals(mSelectedDate);
            if (selected) {
                mPaint.setColor(Color.parseColor("#048DFF"));
                canvas.drawCircle(x, top + cell / 2, cell / 2.5f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : isClickable(day) ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(day), x, top + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / 7f;
            int row = (int) (event.getY() / cell) - 1;
            // This reverses the drawing grid. With offset 3, the first column of the first day row
            // gives day -2 and is ignored, and header taps give row -1.
            int day = row * 7 + (int) (event.getX() / cell) - offset() + 1;
            if (row >= 0 && day >= 1 && day <= days()) {
                onDayClick(format(day), isClickable(day));
            }
        }
        // Consuming every event, down included, is what lets ACTION_UP reach this view.
        return true;
    }
}
