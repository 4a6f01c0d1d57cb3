/*
 * Fills a grid of function cells from two parallel arrays: titles sets how many cells there are
 * and gives each caption, and images gives the icon resource at the same index. An images entry
 * equal to 1 switches that cell to a second, caption-only layout. getItemViewType and getView test
 * the same condition, so a recycled view always matches the layout its position needs.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.AnimatorUtils;

public class MainFunctionAdapter extends BaseAdapter {
    private int[] images;
    private String[] titles = {"车辆估价", "拍卖业务", "定位服务", "查看周边", "北斗缴费","求购发布","卖车发布"};

    private Context mContext;

    //为true时条目背景设为白色
    private boolean isFunc = false;

    /**
     * @param images   显示图标
     * @param mContext 上下文
     * @param titles   显示的标题
     */
    public MainFunctionAdapter(int[] images, Context mContext,
                               String[] titles) {
        this.images = images;
        this.mContext = mContext;
        this.titles = titles;
    }

    public MainFunctionAdapter(int[] images, Context mContext, String[] titles, boolean isFunc) {
        this.images = images;
        this.mContext = mContext;
        this.titles = titles;
        this.isFunc = isFunc;
    }


    @Override
    public int getCount() {
        // The count comes from titles while getItem and getView index images, so images must be at
        // least as long as titles or binding throws ArrayIndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, because two different layouts are inflated; the list only hands back a
        // convertView of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the caption-only cell and type 0 is the icon cell.
        return images[position] == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a fresh view; a recycled one already has the layout of its
        // type, so only the content below is rebound.
        if (convertView == null) {
            if (images[position]==1){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tz_mainbox_gridview_item, null);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.jmn_mainbox_gridview_item,
                        null);
            }
        }
        // With isFunc false the background from the layout is left untouched.
        if (isFunc) {
            convertView.setBackgroundResource(R.color.white);
        }
        // Caption-only cells skip the icon lookup. Icon cells get their image and the scale
        // animation on every bind, recycled views included.
        if (images[position]!=1){
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_mainbox);
            imageview.setImageResource(images[position]);
            AnimatorUtils.boxScale(imageview);
        }
        TextView textview = (TextView) convertView.findViewById(R.id.textview_mainbox);
        textview.setText(titles[position]);
        return convertView;
    }


}
