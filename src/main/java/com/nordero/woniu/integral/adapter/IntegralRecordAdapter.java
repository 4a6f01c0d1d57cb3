/*
 * Renders points-history records on top of MyBaseAdapter. The row layout comes from
 * getItemResource, and getItemView fills each row with the source name, the time and a signed,
 * coloured score.
 */
package com.nordero.woniu.integral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.integral.entity.IntegralRecordEntity;

public class IntegralRecordAdapter extends MyBaseAdapter<IntegralRecordEntity.DataBean.RecordListBean> {
    public IntegralRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int i, View view, ViewHolder viewHolder) {
        IntegralRecordEntity.DataBean.RecordListBean listBean = getItem(i);

        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
        TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
        TextView tv_integral = (TextView) viewHolder.getView(R.id.tv_integral);
        tv_name.setText(listBean.getSourceName());
        tv_time.setText(listBean.getCreateTime());

        String integral = context.getString(R.string.integral, listBean.getScore());

        // Positive scores get a leading plus and col_333333. Zero and negative scores keep the
        // formatted text unchanged and use col_ff4d4d. For example, a score of 5 shows the
        // integral string formatted with 5, prefixed with +.
        int color = 0;
        if (listBean.getScore() > 0) {
            color = ContextCompat.getColor(context, R.color.col_333333);
            integral = "+" + integral;
        } else {
            color = ContextCompat.getColor(context, R.color.col_ff4d4d);
        }

        tv_integral.setTextColor(color);
        tv_integral.setText(integral);
        return view;
    }


    @Override
    public int getItemResource() {
        return R.layout.item_integral_record;
    }
}
