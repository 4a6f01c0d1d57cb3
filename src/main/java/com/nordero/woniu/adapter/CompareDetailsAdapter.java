/*
 * Shows one compare detail per row: the attribute title, then the two cars' values side by side.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CompareEntity;

public class CompareDetailsAdapter extends MyBaseAdapter<CompareEntity.DetailBean> {

    public CompareDetailsAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_compare_details;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        CompareEntity.DetailBean entity = getDatas().get(position);
        TextView tv_item_title = holder.getView(R.id.tv_item_title);
        TextView tv_value1 = holder.getView(R.id.tv_value1);
        TextView tv_value2 = holder.getView(R.id.tv_value2);

        tv_item_title.setText(entity.getTitle());

        // The value list must hold at least two entries, one per compared car, since indexes 0 and
        // 1 are read directly.
        tv_value1.setText(entity.getValue().get(0));

        tv_value2.setText(entity.getValue().get(1));


        return convertView;
    }
}
