/*
 * Shows a list of evaluation option names, one text per row.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;

public class EvaluactionOptionsAdapter extends MyBaseAdapter {


    public EvaluactionOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_evaluaction_options_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The adapter is declared with a raw element type, so each item must be a String or this
        // cast throws.
        String options =(String) getDatas().get(position);
        TextView tv_evaluaction_options_name=(TextView) holder.getView(R.id.tv_evaluaction_options_name);
        tv_evaluaction_options_name.setText(options);
        return convertView;
    }
}
