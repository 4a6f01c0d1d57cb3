/*
 * Lists withdrawal records. Each row shows the amount, the creation time, the destination account
 * built from the type code and the extract number, and the status, with a nested list of the
 * record's cars bound through a WithdrawCarsAdapter.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.WithdrawRecordEntity;
import com.nordero.woniu.views.ListViewForScrollView;

public class WithdrawRecordAdapter extends MyBaseAdapter<WithdrawRecordEntity> {

    public WithdrawRecordAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_withdraw_record;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_date);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvStatus = holder.getView(R.id.tv_status);
        ListViewForScrollView carsView = holder.getView(R.id.lv_cars);

        // A new child adapter is created and attached on every bind, so the nested list shows this
        // record's cars even when the row view is recycled.
        WithdrawCarsAdapter adapter = new WithdrawCarsAdapter(context);

        WithdrawRecordEntity entity = getDatas().get(position);
        carsView.setAdapter(adapter);
        adapter.onBoundData(entity.getCarInfo());
        tvTitle.setText("提现金额" + entity.getPrice() + "元");
        tvTime.setText(entity.getCreateTime());
        // type: 0 WeChat, 1 Alipay, 2 bank card
        String content = "提款到" + ("0".equals(entity.getType()) ? "微信" : "1".equals(entity.getType()) ? "支付宝" : "2".equals(entity.getType()) ? "银行卡" : "") + "账号" + entity.getExtractNo();
        tvContent.setText(content);
        // The status text is shown exactly as the entity holds it, without any mapping.
        tvStatus.setText(entity.getStatus());


        return convertView;
    }
}
