/*
 * Binds each RefundPayHistoryEntity to a repayment-history row showing date, amount, month and
 * contract number. getItemResource supplies the row layout, and getItemView fills the views that
 * MyBaseAdapter's ViewHolder looks up for the given position. The month label appears only on the
 * first row, so the list shows a single month heading at the top.
 */
package com.nordero.woniu.mainmy.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.finance.entity.RefundPayHistoryEntity;

import java.util.List;

public class RefundPayHistoryAdapter extends MyBaseAdapter<RefundPayHistoryEntity> {


    public RefundPayHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_refundpay_history_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        List<RefundPayHistoryEntity> datas = getDatas();
        TextView time = holder.getView(R.id.tv_time);
        TextView price = holder.getView(R.id.tv_price);
        TextView month = holder.getView(R.id.tv_month);
        TextView statusTV = holder.getView(R.id.tv_number);
        // TextUtils.isEmpty is true for null or "", so a missing date shows just the label and
        // never the text "null".
        if(TextUtils.isEmpty(datas.get(position).time)){
            time.setText("还款日期：");
        }else{
            time.setText("还款日期：" + datas.get(position).time);
        }

        price.setText("¥ " + datas.get(position).price);
        month.setText(datas.get(position).yearMonth);
        RefundPayHistoryEntity refundPayHistoryEntity = datas.get(position);
        boolean isVisibility = true;
        if ("1".equals(refundPayHistoryEntity.auditStatus)){
            isVisibility = true;

        } else if("2".equals(refundPayHistoryEntity.auditStatus)){
            isVisibility = true;

        } else if("3".equals(refundPayHistoryEntity.auditStatus)){
            isVisibility = false;
        }

        statusTV.setText("合同编号：" + refundPayHistoryEntity.number);
        // Both branches set visibility because rows are reused through convertView. A recycled
        // first row would otherwise keep its visible month in other positions.
        if (position == 0) {
            month.setVisibility(View.VISIBLE);
        } else {
            month.setVisibility(View.GONE);
        }

        return convertView;
    }
}
