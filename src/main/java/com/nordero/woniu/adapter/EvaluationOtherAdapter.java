/*
 * Shows evaluation details as two-column rows, with the entity's title on the left and its content
 * on the right.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.EvaluationEntity;

public class EvaluationOtherAdapter extends MyBaseAdapter<EvaluationEntity> {
    public EvaluationOtherAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_evaluation_other_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        EvaluationEntity entity = getDatas().get(position);

        TextView tvItemTitle= holder.getView(R.id.tv_left);
        TextView tvItemContent= holder.getView(R.id.tv_right);

        // No formatting or empty-value handling is applied; both texts are shown as stored.
        tvItemTitle.setText(entity.title);
        tvItemContent.setText(entity.content);

        return convertView;
    }
}
