/*
 * Binds one key-value row per OldCarEntity, alternating the row background and showing "-" when a
 * value is blank. The title is the key, with the unit in parentheses when the trimmed unit is not
 * empty.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.exchange.ExchangeApplyDetailShanqiActivity;
import com.nordero.woniu.utils.TvUtils;

/**
 * Description: 二手车-重汽以换换新申请记录，详情， adapter
 */

public class MyExchangeDetailAdapter extends MyBaseAdapter<ExchangeApplyDetailShanqiActivity.OldCarEntity> {
    private Activity mContext;

    public MyExchangeDetailAdapter(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView item_title = (TextView) holder.getView(R.id.item_title);
        TextView item_content = (TextView) holder.getView(R.id.item_content);
        LinearLayout ll_exchange_detail_oldcar = (LinearLayout) holder.getView(R.id.ll_exchange_detail_oldcar);

        ExchangeApplyDetailShanqiActivity.OldCarEntity oldCarEntity = datas.get(position);
        // Even positions get pagebgcolor and odd ones white; for example, rows 0 and 2 share
        // pagebgcolor while row 1 is white.
        if ((position % 2) == 0) {
            ll_exchange_detail_oldcar.setBackgroundColor(mContext.getResources().getColor(R.color.pagebgcolor));
        } else {
            ll_exchange_detail_oldcar.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
        // getUnit() is trimmed before the check, so it must not be null; a unit "u" with key "k"
        // gives the title "k(u)".
        if (TvUtils.isEmpty(oldCarEntity.getUnit().trim())) {
            item_title.setText(oldCarEntity.getKey());
        } else {
            item_title.setText(oldCarEntity.getKey() + "(" + oldCarEntity.getUnit() + ")");
        }
        // TextUtils.isEmpty checks for null first, so the trim calls that follow never see null;
        // blank values and the literal "null" both show "-".
        if (TextUtils.isEmpty(oldCarEntity.getValue()) || "".equals(oldCarEntity.getValue().trim()) || "null".equals(oldCarEntity.getValue().trim())){
            item_content.setText("-");
        }else {
            item_content.setText(oldCarEntity.getValue());
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_exchange_detail_oldcar;
    }
}
