// Stand-in for the old PickerView library's date picker: a bottom pop-up with year and month wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.WheelTime;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow {
    public enum Type { YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /** Free for the caller to mark how the pop-up was opened. */
    public int dismissTag;
    private final WheelTime mWheelTime;
    private OnTimeSelectListener mListener;

    public TimePopupWindow(Context context, Type type) {
        mWheelTime = new WheelTime(OptionsPopupWindow.frame(this, context, this::confirm));
        setTime(null);
    }

    private void confirm() {
        if (mListener != null) mListener.onTimeSelect(mWheelTime.getTime());
    }

    public void setRange(int startYear, int endYear) {
        mWheelTime.setRange(startYear, endYear);
    }

    /** null selects the current month. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        mWheelTime.setTime(calendar);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }
}
