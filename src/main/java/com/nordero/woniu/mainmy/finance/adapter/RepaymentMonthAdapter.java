/*
 * Binds each PaymentPlanListBean of a RefundInfoEntity to a row showing that instalment's
 * repayment date and amount. getItemResource supplies the layout, and getItemView reads both
 * values through the bean's getters.
 */
package com.nordero.woniu.mainmy.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.finance.entity.RefundInfoEntity;

import java.util.List;

public class RepaymentMonthAdapter extends MyBaseAdapter<RefundInfoEntity.PaymentPlanListBean>{


    public RepaymentMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_repayment_month_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        List<RefundInfoEntity.PaymentPlanListBean> datas = getDatas();
        TextView price = holder.getView(R.id.tv_price);
        TextView month = holder.getView(R.id.tv_month);



        // Unlike the history list, every row shows its own date with no first-row-only rule.
        month.setText(datas.get(position).getRepayDate());
        // The amount is shown exactly as the bean returns it, with no currency prefix added here.
        price.setText(datas.get(position).getAmount());

        return convertView;
    }
}
