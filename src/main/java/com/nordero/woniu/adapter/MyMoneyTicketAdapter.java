/*
 * Binds MoneyTicketEntity rows for vouchers, showing price and code, and styles each row by its
 * status string. Status "1" shows a blue background with the label hidden, while "2" and "3" show
 * a gray background with a visible "已使用" or "已过期" label.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MoneyTicketEntity;

/**
 * Description: 我的代金券adapter
 */

public class MyMoneyTicketAdapter extends MyBaseAdapter {

    public MyMoneyTicketAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_my_moneyticket;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The base adapter is raw, so every item in the data list must be a MoneyTicketEntity or
        // this cast throws.
        MoneyTicketEntity entity = (MoneyTicketEntity) this.getDatas().get(position);
        TextView price = (TextView) holder.getView(R.id.tv_money_ticket_price);
        TextView No = (TextView) holder.getView(R.id.tv_money_ticket_No);
        TextView status = (TextView) holder.getView(R.id.tv_money_ticket_status);
        TextView oldChangeNew = (TextView) holder.getView(R.id.tv_money_ticket_oldChangeNew);
        RelativeLayout top = (RelativeLayout) holder.getView(R.id.rl_money_ticket_bg);
        price.setText(entity.price);
        No.setText("编码:  " + entity.code);

        //1---可用  2---已使用  3---已过期
        if ("1".equals(entity.status)) {
            // GONE frees the label's space, where INVISIBLE would keep it blank.
            status.setVisibility(View.GONE);
            top.setBackgroundResource(R.drawable.bg_moneyticket_blue);
            oldChangeNew.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else if ("2".equals(entity.status)) {
            status.setVisibility(View.VISIBLE);
            status.setText("已使用");
            top.setBackgroundResource(R.drawable.bg_moneyticket_gray);
            oldChangeNew.setTextColor(context.getResources().getColor(R.color.moneyticket_gray));
        } else if ("3".equals(entity.status)) {
            status.setVisibility(View.VISIBLE);
            status.setText("已过期");
            top.setBackgroundResource(R.drawable.bg_moneyticket_gray);
            oldChangeNew.setTextColor(context.getResources().getColor(R.color.moneyticket_gray));
        }

        return convertView;
    }
}
