/*
 * Shows filter options from CarCacheEntity titles in a grid and highlights the cell at the
 * selected index in yellow. The constructor picks the style: modeType "1" gives a grey background,
 * sort shows each item's imagesrc drawable, and otherwise the selected cell shows a check image
 * when modeType is empty. setTag moves the selection and redraws.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.CarCacheEntity;

import java.util.ArrayList;

/**
 * 筛选显示内容适配器
 */

public class MygridAdapter extends BaseAdapter {

    private ArrayList<CarCacheEntity> entities;
    private Context con;
    /**
     * Defaults to "", so the two constructors that take no mode count as empty mode, which lets
     * the selected cell show its image when sort is false.
     */
    private String mModeType = "";
    /**
     * -1 matches no cell, so nothing is highlighted until setTag is called.
     */
    private int tag = -1;
    private boolean sort;

    public MygridAdapter(Context context,String modeType,ArrayList<CarCacheEntity> entities){
        this.con=context;
        this.entities=entities;
        this.mModeType = modeType;
    }

    public MygridAdapter(Context context,ArrayList<CarCacheEntity> entities){
        this.con=context;
        this.entities=entities;
    }

    public MygridAdapter(Context context, ArrayList<CarCacheEntity> entities, boolean sort)
    {
        this.con = context;
        this.entities = entities;
        this.sort = sort;
    }

    @Override
    public int getCount() {
        // A null list passed to a constructor makes this throw NullPointerException.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setTag(int tag){
        this.tag=tag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh layout, which is why the colour and background need no else
        // branches to undo an earlier row's style.
        LinearLayout itemLayout= (LinearLayout) View.inflate(con, R.layout.tz_grid_text_bg,null);
        TextView gridText= (TextView) itemLayout.findViewById(R.id.grid_tv);
        if("1".equals(mModeType))
        {
            itemLayout.setBackgroundColor(con.getResources().getColor(R.color.col_f4f4f4));
        }
        if(tag == position){
            gridText.setTextColor(con.getResources().getColor(R.color.main_yellow));
        }
        ImageView gridImage = (ImageView) itemLayout.findViewById(R.id.grid_image);
        ImageView sortImage = (ImageView) itemLayout.findViewById(R.id.iv_sort_image);
        if (sort)
        {
            sortImage.setVisibility(View.VISIBLE);
            sortImage.setImageResource(entities.get(position).imagesrc);
            gridImage.setVisibility(View.GONE);
        }
        else
        {
            // With tag 2 and an empty mode, cell 2 shows the check image; with mode "1" no cell
            // does.
            if(tag == position&& TextUtils.isEmpty(mModeType)){
                gridImage.setVisibility(View.VISIBLE);
            }
            else
                gridImage.setVisibility(View.GONE);
        }

        gridText.setText(entities.get(position).title);

        return itemLayout;
    }
}
