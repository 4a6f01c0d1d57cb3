/*
 * Shows past evaluations, one per row, each with a title, a content line and a new-car price.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.EvaluationEntity;

public class EvaluationHistoryAdapter extends MyBaseAdapter<EvaluationEntity> {
    public EvaluationHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_evaluation_history_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        EvaluationEntity entity = getDatas().get(position);
        TextView tvTitle= holder.getView(R.id.tv_title);
        TextView tvContent= holder.getView(R.id.tv_content);
        TextView tvPrice= holder.getView(R.id.tv_price);
        tvTitle.setText(entity.title);
        tvContent.setText(entity.content);
        // The price is wrapped in a label and a 万 unit: price "12.5" shows 新车价格：12.5万.
        tvPrice.setText("新车价格："+entity.price+"万");
        return convertView;
    }
}
