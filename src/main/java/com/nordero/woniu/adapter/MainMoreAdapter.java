/*
 * Shows a grid of CarCacheEntity items and picks one of two layouts per item: caption only when
 * imgUrl is empty, or caption plus a picture loaded from imgUrl through
 * ImageLoaderUtils.displayCache. The constructor keeps the caller's list object itself. onBundData
 * refills that same list in place, so the caller sees its list change as well.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.utils.AnimatorUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MainMoreAdapter extends BaseAdapter {

    private ArrayList<CarCacheEntity> entitys;

    private Context mContext;

    public MainMoreAdapter(Context mContext, ArrayList<CarCacheEntity> entitys) {
        this.mContext = mContext;
        this.entitys = entitys;
    }


    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so both give type 0, the caption-only cell.
        return TextUtils.isEmpty(entitys.get(position).imgUrl) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same test as getItemViewType, so a recycled view always carries the layout its
            // position needs.
            if (TextUtils.isEmpty(entitys.get(position).imgUrl)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tz_mainbox_gridview_item, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.jmn_box_gridview_item,
                        null);
            }
        }
        // Only image cells look up the image view, since the caption-only layout is inflated for
        // the rest.
        if (!TextUtils.isEmpty(entitys.get(position).imgUrl)) {
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_mainbox);
            ImageLoaderUtils.displayCache(entitys.get(position).imgUrl, imageview);
            AnimatorUtils.boxScale(imageview);
        }


        TextView textview = (TextView) convertView.findViewById(R.id.textview_mainbox);
        textview.setText(entitys.get(position).title);
        return convertView;
    }

    /**
     * Clear runs before addAll, so list must not be the same object as the adapter's own list, or
     * the adapter ends up empty.
     */
    public void onBundData(ArrayList<CarCacheEntity> list) {
        entitys.clear();
        entitys.addAll(list);
        notifyDataSetChanged();
    }
}
