/*
 * Renders the cars inside one withdrawal record as a title line and an id line. Each title part is
 * skipped when it is empty or the literal text "null". Every part except the last carries a
 * trailing space, so the parts join without extra separators.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.WithdrawRecordEntity;

public class WithdrawCarsAdapter extends MyBaseAdapter<WithdrawRecordEntity.CarInfoBean> {
    public WithdrawCarsAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_child_item_withdraw_record;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        final TextView tvCarTitle = holder.getView(R.id.tv_car_title);
        final TextView tvCarInfoId = holder.getView(R.id.tv_car_infoid);

        WithdrawRecordEntity.CarInfoBean entity = getDatas().get(position);
        String brandName = !TextUtils.isEmpty(entity.getBrandName()) && !"null".equals(entity.getBrandName()) ? entity.getBrandName() + " " : "";
        String series = !TextUtils.isEmpty(entity.getSeries()) && !"null".equals(entity.getSeries()) ? entity.getSeries() + " " : "";
        String model = !TextUtils.isEmpty(entity.getModel()) && !"null".equals(entity.getModel()) ? entity.getModel() + " " : "";
        // The unit 匹 is appended to power only when it is not already present, and 年 is appended
        // to the card time the same way, with no trailing space. For example, brand "X", empty
        // series and model, power "300" and card time "8" give "X 300匹 8年".
        String power = !TextUtils.isEmpty(entity.getPower()) && !"null".equals(entity.getPower()) ? (entity.getPower().contains("匹") ? entity.getPower() + " " : entity.getPower() + "匹 ") : "";
        String cardTime = !TextUtils.isEmpty(entity.getCardTime()) && !"null".equals(entity.getCardTime()) ? (entity.getCardTime().contains("年") ? entity.getCardTime() : entity.getCardTime() + "年") : "";
        tvCarTitle.setText(brandName + series + model + power + cardTime);
        tvCarInfoId.setText("车辆编号：" + entity.getInfoId());
        return convertView;
    }
}
