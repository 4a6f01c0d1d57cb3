/*
 * Shows a list of plain strings as numbered lines.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;

public class CrNessRateAdapter extends MyBaseAdapter<String> {
    public CrNessRateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_nessrate_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvNumber= holder.getView(R.id.tv_number);
        TextView tvContent= holder.getView(R.id.tv_content);
        // Numbering starts at 1: position 0 shows "1、" and position 4 shows "5、".
        tvNumber.setText(position+1+"、");
        tvContent.setText(getDatas().get(position));
        return convertView;
    }
}
