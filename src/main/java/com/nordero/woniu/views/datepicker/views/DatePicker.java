/*
 * A MonthView that turns day taps into a selection and a callback. Until setMode is called, taps
 * are only reported and nothing is selected.
 */
package com.nordero.woniu.views.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;

import com.nordero.woniu.views.datepicker.cons.DPMode;

/**
 * Month calendar that reports a tapped day ("yyyy-MM-dd") and whether it was inside the
 * clickable time range; in SINGLE mode a tap inside the range also marks the day selected.
 */
public class DatePicker extends MonthView {
    private DPMode mMode;
    private OnDatePickedListener mOnDatePickedListener;

    public interface OnDatePickedListener {
        void onDatePicked(String date, boolean isOutside);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    @Override
    protected void onDayClick(String date, boolean clickable) {
        // Days outside the range are never selected, but the listener still hears about them.
        if (clickable && mMode == DPMode.SINGLE) {
            setSelectedDate(date);
        }
        if (mOnDatePickedListener != null) {
            // The second argument is the clickable flag, which is true when the day is inside the
            // range.
            mOnDatePickedListener.onDatePicked(date, clickable);
        }
    }
}
