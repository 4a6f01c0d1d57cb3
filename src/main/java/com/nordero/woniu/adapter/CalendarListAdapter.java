/*
 * Lists one single-select DatePicker month per PickDateActivity.DateEntity, each headed with its
 * year and month. Dates can be clicked only within the start and end values passed to the
 * constructor. A non-empty preset date is marked as selected. When the picker reports a pick with
 * isOutside true and a non-empty date, the hosting activity gets result code 100 with the date
 * under "date" and finishes.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.location.history.PickDateActivity;
import com.nordero.woniu.views.datepicker.cons.DPMode;
import com.nordero.woniu.views.datepicker.views.DatePicker;
import com.nordero.woniu.views.datepicker.views.MonthView;

/**
 * 分页-日历
 *
 */

public class CalendarListAdapter extends MyBaseAdapter<PickDateActivity.DateEntity> {
    private Activity mContext;
    /**
     * Bounds passed unchanged to setClickableTimeRange for every month row.
     */
    private long mEnableClickStartDate,mEnableClickEndDate;
    /**
     * Preset date; when non-empty, every month row passes it to setSelectedDate.
     */
    private String mDate;
    public CalendarListAdapter(Activity context,String date,long enableClickStartDate,long enableClickEndDate) {
        super(context);
        this.mContext = context;
        this.mEnableClickEndDate = enableClickEndDate;
        this.mEnableClickStartDate = enableClickStartDate;
        this.mDate = date;
    }

    /**
     * The argument has no effect here; the call only rebinds all rows.
     */
    public void setType(int type){

        notifyDataSetChanged();
    }


    @Override
    public int getItemResource() {
        return R.layout.gao_calendar_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DatePicker dp = (DatePicker) holder.getView(R.id.dp);
        TextView tv_date = (TextView) holder.getView(R.id.tv_date);
        PickDateActivity.DateEntity entity = datas.get(position);

        // Year and month change events are ignored; the month shown comes only from the entity.
        dp.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
            @Override
            public void onYearChange(int year) {

            }

            @Override
            public void onMonthChange(int month) {

            }
        });

        // setDate runs in both branches. The preset selection is applied only when a date was
        // given.
        if (!TextUtils.isEmpty(mDate)) {
            String[] split = mDate.split("-");
            dp.setDate(entity.getYear(),entity.getMonth());
            dp.setSelectedDate(mDate);
        } else {
            dp.setDate(entity.getYear(),entity.getMonth());
        }
        //设置模式，设置为单选模式
        dp.setMode(DPMode.SINGLE);
        //获取当前时间
        final long currentTime = System.currentTimeMillis();
        //显示年月
        tv_date.setText(entity.getYear()+"年"+entity.getMonth()+"月");
        //设置可以点击日期的范围
        dp.setClickableTimeRange(mEnableClickStartDate,mEnableClickEndDate);
        //日期点击的回调,date : 日期选择器选择的日期,isOutside : 是否可以点击
        dp.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date, boolean isOutside) {
                // Only a pick flagged isOutside with a non-empty date closes the screen; other
                // picks do nothing.
                if(isOutside == true && !TextUtils.isEmpty(date)){
                    Intent intent = new Intent();
                    intent.putExtra("date", date);
                    // The caller of PickDateActivity must check for result code 100 to read the
                    // "date" extra; finish() returns control right away.
                    mContext.setResult(100, intent);
                    mContext.finish();
                }
            }
        });

        return convertView;
    }
}
