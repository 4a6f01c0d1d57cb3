/*
 * Fills a sign-in grid from maps with the keys count, score and id. Each cell shows a day label
 * built from count and a points badge chosen by score. When id is non-empty, the cell shows the
 * signed marker and hides the badge; otherwise it hides the marker and shows the badge.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class SignGridAdapter extends MyBaseAdapter<Map> {
    public SignGridAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResource() {
        return R.layout.lml_sing_grid_layout;
    }


    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView isOverIv = holder.getView(R.id.iv_sign_over);
        ImageView addIntegralIv = holder.getView(R.id.iv_add_intergal);
        TextView tvDay = holder.getView(R.id.tv_day);
        Map<String, String> map = datas.get(position);
        tvDay.setText("第" + map.get("count") + "天");
        String score = map.get("score");
        // Scores 10, 20 and 100 each have their own badge. Score 50 uses add_fifty, except in the
        // first cell, which uses back_add_integral. Any other value falls through to add_five; for
        // example, score "5" at position 3 shows add_five.
        if (score.equals("10")) {
            addIntegralIv.setBackgroundResource(R.drawable.add_ten);
        } else if (score.equals("20")) {
            addIntegralIv.setBackgroundResource(R.drawable.add_twenty);
        } else if (score.equals("50")) {
            if (position==0){
                addIntegralIv.setBackgroundResource(R.drawable.back_add_integral);
            }else {
                addIntegralIv.setBackgroundResource(R.drawable.add_fifty);
            }
        } else if (score.equals("100")) {
            addIntegralIv.setBackgroundResource(R.drawable.one_hundred);
        } else {
            addIntegralIv.setBackgroundResource(R.drawable.add_five);
        }
        // a non-empty id means this day is already signed
        if (!TextUtils.isEmpty(map.get("id"))) {
            isOverIv.setVisibility(View.VISIBLE);
            addIntegralIv.setVisibility(View.GONE);
        } else {
            isOverIv.setVisibility(View.GONE);
            addIntegralIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
