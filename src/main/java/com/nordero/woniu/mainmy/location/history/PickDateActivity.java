/*
 * Builds a scrolling list of months for a calendar adapter from the "date", "startDate" and
 * "endDate" extras, then scrolls to a chosen month. initList fills mDateEntities in the order the
 * bounds dictate and sets mSelectionPosition. initView must call it before creating the adapter
 * and setting the selection. DateEntity pairs a year with a 1-based month and formats them as
 * "yyyy-MM".
 */
package com.nordero.woniu.mainmy.location.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CalendarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseEntity;
import com.nordero.woniu.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择日期界面
 */
public class PickDateActivity extends BaseActivity {
    private String mSelectedDate;
    /**
     * Epoch milliseconds from the intent; 0 means no bound, since that is the getLongExtra
     * default.
     */
    private long mStartDate;// 起始时间
    private long mEndDate;// 结束时间
    private int mCurMonth;
    private int mCurYear;
    private ListView mLv;
    private List<DateEntity> mDateEntities = new ArrayList<>();
    /**
     * Index in mDateEntities to scroll to: the month of the "date" extra, else the current month,
     * else 0.
     */
    private int mSelectionPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_carcorder_pickdate);

        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("选择日期");
        setPageName();

        mLv = (ListView)findViewById(R.id.lv_calendar);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String date = getIntent().getStringExtra("date");
        mStartDate = getIntent().getLongExtra("startDate", 0);
        mEndDate = getIntent().getLongExtra("endDate", 0);
        // Fills mDateEntities and mSelectionPosition, which the next lines hand to the adapter and
        // ListView.
        initList(date);

        CalendarListAdapter adapter = new CalendarListAdapter(this, date, mStartDate, mEndDate);
        mLv.setAdapter(adapter);
        adapter.onBoundData(mDateEntities);
        mLv.setSelection(mSelectionPosition);

    }

    /**
     * 填充数据
     */
    private void initList(String date) {
        Calendar startCal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to match DateEntity's 1-based months.
        int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar endCal = Calendar.getInstance();
        
        // Only an end bound: months count down from the end month through 20 years. For example,
        // an end in March of year Y gives Y-03, Y-02, Y-01, then (Y-1)-12 down to (Y-19)-01.
        if (mStartDate == 0 && mStartDate < mEndDate) {
            endCal.setTimeInMillis(mEndDate);
            int endYear = endCal.get(Calendar.YEAR);
            int endMonth = endCal.get(Calendar.MONTH);
            endMonth = endMonth + 1;
            for (int i = endYear; i > endYear - 20; i--) {
                int length = 12;
                if (i == endYear) {
                    length = endMonth;
                }
                for (int m = length; m > 0; m--) {
                    DateEntity dateEntity = new DateEntity(i, m);
                    mDateEntities.add(dateEntity);
                }
            }

        } else if (mEndDate == 0 && mStartDate > mEndDate) {
            startCal.setTimeInMillis(mStartDate);
            int startYear = startCal.get(Calendar.YEAR);
            int startMonth = startCal.get(Calendar.MONTH);
            startMonth = startMonth + 1;
            for (int i = startYear; i < startYear + 20; i++) {
                int length = 12;
                int start = 1;
                if (i == startYear) {
                    start = startMonth;
                }
                for (int m = start; m <= length; m++) {
                    DateEntity dateEntity = new DateEntity(i, m);
                    mDateEntities.add(dateEntity);
                }
            }

        } else if (mEndDate > mStartDate) {
            startCal.setTimeInMillis(mStartDate);
            int startYear = startCal.get(Calendar.YEAR);
            int startMonth = startCal.get(Calendar.MONTH);
            startMonth = startMonth + 1;
            endCal.setTimeInMillis(mEndDate);
            int endYear = endCal.get(Calendar.YEAR);
            int endMonth = endCal.get(Calendar.MONTH);
            endMonth = endMonth + 1;
            for (int i = startYear; i < endYear + 1; i++) {
                int start = 1;
                int length = 12;
                if (i == startYear) {
                    start = startMonth;
                }
                if (i == endYear) {
                    length = endMonth;
                }
                for (int m = start; m <= length; m++) {
                    DateEntity dateEntity = new DateEntity(i, m);
                    mDateEntities.add(dateEntity);
                }
            }

        } else {
            // Reached for negative bounds, equal bounds, or a start after the end. Only both being
            // 0 builds a list, covering every month from ten years before the current year to nine
            // years after it.
            if (mStartDate < 0) {
                ToastUtils.showShort("起始日期设置无效");
            } else if (mEndDate < 0) {
                ToastUtils.showShort("结束日期设置无效");
            } else if (mStartDate == mEndDate && mEndDate == 0) {
                startCal.setTimeInMillis(System.currentTimeMillis());
                int startYear = startCal.get(Calendar.YEAR);
                for (int i = startYear -10; i < startYear + 10; i++) {
                    int length = 12;
                    for (int m = 1; m <= length; m++) {
                        DateEntity dateEntity = new DateEntity(i, m);
                        mDateEntities.add(dateEntity);
                    }
                }
            } else {
                ToastUtils.showShort("日期设置无效");
            }


        }

        // Stay 0 when "date" is empty or fails to parse, so no entry matches and the current month
        // decides the selection.
        int mMonth = 0;
        int mYear = 0;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = format.parse(date);
                // Date.getMonth is 0-based and getYear counts years from 1900, hence the two
                // adjustments.
                mMonth = date1.getMonth() + 1;

                mYear = date1.getYear() + 1900;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Stops at the first exact match with the requested month. Until then each current-month
        // entry is remembered as the fallback, and an exact match found later overrides it.
        for (int i = 0; i < mDateEntities.size(); i++) {

            if (mDateEntities.get(i).getMonth() == mMonth && mDateEntities.get(i).getYear() == mYear) {
                mSelectionPosition = i;
                break;
            } else {// 默认显示当前月份
                if (mDateEntities.get(i).getMonth() == curMonth && mDateEntities.get(i).getYear() == curYear) {
                    mSelectionPosition = i;
                }
            }
        }

    }



    /**
     * One list row: a year and a 1-based month, plus a lazily built display string.
     */
    public class DateEntity extends BaseEntity{
        private int month;
        private int year;
        private String date;

        public DateEntity(int year, int month) {
            this.month = month;
            this.year = year;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }


        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        /**
         * Built once when unset or blank, with the month padded to two digits. For example, year Y
         * and month 3 give "Y-03". The string is then cached, so later setYear or setMonth calls
         * do not change it.
         */
        public String getDate() {
            if (date == null || TextUtils.isEmpty(date.trim())) {
                String month1 = String.valueOf(month);
                if(month1.length() == 1){
                    month1 = "0" + month1;
                }
                date = year + "-" +  month1;
            }
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
