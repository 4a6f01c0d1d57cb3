/*
 * Fills one row of the order list for MyOrderActivity. The row layout comes from getItemResource,
 * and getItemView writes the order at the given index into the row's views found through the base
 * adapter's ViewHolder.
 */
package com.nordero.woniu.shop.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;

public class MyOrderAdapter extends MyBaseAdapter<OrderEntity> {
    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_myorder_layout;
    }

    @Override
    public View getItemView(int i, View view, ViewHolder mViewHolder) {
        OrderEntity entity = getDatas().get(i);
        ImageView imageView = mViewHolder.getView(R.id.iv_icon);
        // The order type is used as the drawable level, so the icon resource must be a level-list
        // whose levels match the order type numbers.
        imageView.setImageLevel(entity.getOrderType());
        TextView tvState = mViewHolder.getView(R.id.tv_state);
        TextView tvPayState = mViewHolder.getView(R.id.tv_pay_state);
        TextView tvTime = mViewHolder.getView(R.id.tv_time);
        TextView tvPrice = mViewHolder.getView(R.id.tv_price);
        tvState.setText(entity.getTitle());
        // Order state 0 shows unpaid in red and 1 shows paid in green. Any other value, including
        // 2, shows closed in gray. The detail screen uses the same meanings.
        switch (entity.getOrderState()) {
            case 0:
                tvPayState.setText("未支付");
                tvPayState.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            case 1:
                tvPayState.setText("已支付");
                tvPayState.setTextColor(ContextCompat.getColor(context, R.color.green));
                break;
            default:
                tvPayState.setText("已关闭");
                tvPayState.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                break;
        }
        tvTime.setText(entity.getCreatedTime());
        tvPrice.setText("￥" + entity.getAmount());
        // The row view passed in by the base adapter is returned as is, after its children have
        // been updated.
        return view;
    }
}
