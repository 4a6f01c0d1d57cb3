/*
 * Shows a fixed list of seven filter labels, each paired with the currently selected value. The
 * row count comes from sts, not from the data. onBundData therefore has to supply at least seven
 * values in the same order as sts before the rows are drawn, or mEntitys.get(position) throws.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.ArrayList;

public class MainBuyCarListAdapter extends BaseAdapter {

    private ArrayList<String> mEntitys = new ArrayList<>();
    /**
     * This order defines both the rows and the order the values in mEntitys are expected in.
     */
    private String[] sts = {"驱动","车龄","发动机品牌","燃料类型","排放标准","里程","车源"};

    private Context mContext;

    public MainBuyCarListAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return sts.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView.
        View view = View.inflate(mContext, R.layout.tz_buy_car_listitem, null);
        TextView stTv = view.findViewById(R.id.title);
        TextView ysTv = view.findViewById(R.id.issave);

        stTv.setText(sts[position]);
        ysTv.setText(mEntitys.get(position));

        // The "不限" (no limit) value is shown in gray. Any actual selection is shown in the main
        // yellow.
        if("不限".equals(mEntitys.get(position))){
            ysTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            ysTv.setTextColor(mContext.getResources().getColor(R.color.main_yellow));
        }

        return view;
    }

    /**
     * Replaces every value and redraws the list.
     */
    public void onBundData(ArrayList<String> entitys){
        this.mEntitys.clear();
        this.mEntitys.addAll(entitys);
        notifyDataSetChanged();

    }
}
