/*
 * Binds each prize-record entry to one row of the gift list layout: it loads the entry's image,
 * shows the prize name, phone and prize time, and turns the award state into a colored status
 * label and a button caption. The view holder and data list come from the inherited base adapter.
 */
package com.nordero.woniu.mainmy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.bean.GiftEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

/**
 * 奖品记录
 */

public class GiftAdapter extends MyBaseAdapter<GiftEntity> {

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        GiftEntity item = getDatas().get(position);
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        ImageLoaderUtils.display(item.getImg(), iv_icon);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_bt = holder.getView(R.id.tv_bt);
        tv_name.setText(item.getPrize());
        tv_phone.setText(item.getPhone());
        // The default caption is set before the switch, so only the unclaimed case replaces it and
        // every other state keeps it.
        tv_bt.setText("查看");
        // A state of 0 means unclaimed and shows red with a claim caption. A state of 1 means
        // claimed and shows green. Any other value counts as expired and shows gray.
        switch (item.getIsReceiveAward()) {
            case 0:
                tv_status.setText("未领奖");
                tv_bt.setText("领奖");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;

            case 1:
                tv_status.setText("已领奖");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.green));
                break;
            default:
                tv_status.setText("已过期");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                break;
        }
        tv_time.setText(item.getPrizeTime());
        // The same convertView is returned, with its child views filled in place through the
        // holder.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_gift_layout;
    }
}
