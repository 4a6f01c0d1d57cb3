/*
 * Binds each appraiser entity from the adapter's data list into a tz_appraiser_item_layout row,
 * filling three labelled text lines and a rounded icon.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AppRaiserEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class MyAppRaiserAdapter extends MyBaseAdapter<AppRaiserEntity> {
    public MyAppRaiserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView nameTv = (TextView) holder.getView(R.id.name);
        // Each line is a fixed label, two tab characters, then the entity value, so the values
        // line up; the vehicle count also gets a unit suffix appended.
        nameTv.setText("检 测 师 :"+"\t\t"+getDatas().get(position).name);

        TextView tellTv = (TextView) holder.getView(R.id.tell);
        tellTv.setText("联系电话:"+"\t\t"+getDatas().get(position).tell);

        TextView numberTv = (TextView) holder.getView(R.id.number);
        numberTv.setText("检测车辆:"+"\t\t"+getDatas().get(position).number+"台");

        ImageView ivIcon = (ImageView) holder.getView(R.id.raiser_icon);

        // The icon is loaded by URL through ImageLoaderUtils.displayFillet, and the method returns
        // convertView, the row whose views the holder supplied.
        ImageLoaderUtils.displayFillet(getDatas().get(position).icon,ivIcon);

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_appraiser_item_layout;
    }
}
