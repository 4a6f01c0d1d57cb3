/*
 * Renders one row of the deposit (保证金) record list per AssureMoneyRecordEntity. It maps the
 * entity's string codes for payment channel and status to Chinese labels, and fills in the amount
 * and time exactly as given. The pay-way label and its title are shown only for status "3" (支付成功)
 * and hidden for the other listed statuses, so the channel text matters only for successful
 * payments.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AssureMoneyRecordEntity;

/**
 * 保证金记录
 */

public class AssureMoneyRecordAdapter extends MyBaseAdapter<AssureMoneyRecordEntity> {

    public AssureMoneyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.assure_money_record_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // datas is the list held by MyBaseAdapter, and position indexes it directly.
        AssureMoneyRecordEntity assureMoneyRecordEntity = datas.get(position);

        TextView tv_status     = (TextView) holder.getView(R.id.tv_assureMoney_status);
        TextView tv_payWay     = (TextView) holder.getView(R.id.tv_assureMoney_payWay);
        TextView tv_payWaytag2 = (TextView) holder.getView(R.id.tv_assureMoney_payWay_title);
        TextView tv_payMoney   = (TextView) holder.getView(R.id.tv_assureMoney_payMoney);
        TextView tv_payTime    = (TextView) holder.getView(R.id.tv_assureMoney_payTime);

        // payWay must be non-null, since a switch on a null String throws NullPointerException.
        // Codes other than "1" to "3" leave the label empty.
        switch (assureMoneyRecordEntity.payWay) {
            case "1":  // 微信支付
                tv_payWay.setText("微信");
                break;
            case "2":// 支付宝
                tv_payWay.setText("支付宝");
                break;
            case "3":
                tv_payWay.setText("通联");
                break;
            default:
                tv_payWay.setText("");
                break;
        }

        // The amount is appended without formatting, so a payMoney of "200" shows as "200元".
        tv_payMoney.setText(assureMoneyRecordEntity.payMoney + "元");
        tv_payTime.setText(assureMoneyRecordEntity.payTime);

        // status has the same non-null rule as payWay. An unlisted code leaves both the status
        // text and the pay-way visibility as the view last had them.
        switch (assureMoneyRecordEntity.status) {
            case "1":
                // 拍卖占用
                tv_payWaytag2.setVisibility(View.GONE);
                tv_payWay.setVisibility(View.GONE);
                tv_status.setText("拍卖占用");
                break;
            case "2":
                // 退款成功
                tv_payWaytag2.setVisibility(View.GONE);
                tv_payWay.setVisibility(View.GONE);
                tv_status.setText("退款成功");
                break;
            case "3":
                // 支付成功
                tv_payWaytag2.setVisibility(View.VISIBLE);
                tv_payWay.setVisibility(View.VISIBLE);
                tv_status.setText("支付成功");
                break;
            case "4":
                // 竞拍抵车款
                tv_payWaytag2.setVisibility(View.GONE);
                tv_payWay.setVisibility(View.GONE);
                tv_status.setText("竞拍抵车款");
                break;
            case "5":
                //  竞拍违约金
                tv_payWaytag2.setVisibility(View.GONE);
                tv_payWay.setVisibility(View.GONE);
                tv_status.setText("竞拍违约金");
                break;
            default:
                break;
        }
        return convertView;
    }
}
