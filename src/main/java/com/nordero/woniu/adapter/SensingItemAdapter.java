/*
 * Shows a price list grouped by type. A header with typeName appears when an item's type differs
 * from the previous item's, so the data must be sorted by type for each group to appear only once.
 * Each row also shows the car name, a struck-through market price and a styled discounted price
 * built by TvUtils.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.SensingItemEntity;
import com.nordero.woniu.utils.TvUtils;

public class SensingItemAdapter extends MyBaseAdapter<SensingItemEntity> {


    public SensingItemAdapter(Context context) {
        super(context);
    }


    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView title = (TextView) holder.getView(R.id.title);
        TextView cartype = (TextView) holder.getView(R.id.cartype);
        TextView market_price = (TextView) holder.getView(R.id.market_price);
        TextView price = (TextView) holder.getView(R.id.price);
        // The first row always starts a group, so it always shows the header.
        if (position == 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(datas.get(position).typeName);
        } else if (datas.get(position - 1).type.equals(datas.get(position).type)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(datas.get(position).typeName);
        }

        market_price.setText("市场价 " + datas.get(position).marketPrice + " 元");//市场价划中间线
        market_price.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces the paint's flags with exactly strike-through and anti-alias.
        market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        cartype.setText(datas.get(position).carName);
        // The three text parts, colors and sizes match by index: the middle part, the price, is
        // red at size 19, and the text around it is black at size 16.
        TvUtils.setText(context, price,
                new String[]{"优惠价 ",
                        datas.get(position).singlePrice,
                        " 元"
                }, new int[]{context.getResources().getColor(R.color.black),
                        context.getResources().getColor(R.color.red),
                        context.getResources().getColor(R.color.black)
                }, new float[]{16, 19, 16}, null);
        return convertView;


    }

    @Override
    public int getItemResource() {
        return R.layout.tz_sensing_item_layout;
    }


}
