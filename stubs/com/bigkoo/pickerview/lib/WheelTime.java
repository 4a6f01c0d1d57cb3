// Stand-in for the old PickerView library's year/month wheels and their shared year range.
package com.bigkoo.pickerview.lib;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    private static int START_YEAR = 1990, END_YEAR = 2100;
    private final NumberPicker mYear, mMonth;

    public WheelTime(LinearLayout wheels) {
        mYear = wheel(wheels);
        mMonth = wheel(wheels);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        setRange(START_YEAR, END_YEAR);
    }

    public static NumberPicker wheel(LinearLayout wheels) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    public void setRange(int startYear, int endYear) {
        mYear.setMaxValue(endYear);
        mYear.setMinValue(startYear);
    }

    public void setTime(Calendar calendar) {
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    /** The first day of the chosen month. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        return calendar.getTime();
    }
}
