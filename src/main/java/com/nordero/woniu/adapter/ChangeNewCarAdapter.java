/*
 * Shows brand entries, each with its name and an icon loaded from iconurl through
 * ImageLoaderUtils.display. A row is inflated and its child views cached in its tag only when
 * convertView is null, and later binds reuse them. The list passed in is kept by reference, so
 * caller changes appear after notifyDataSetChanged.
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
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.List;

public class ChangeNewCarAdapter extends BaseAdapter {
    private List<BrandOneEntity> entitys;
    private Context mContext;

    /**
     * entitys must not be null, because getCount calls size() on it directly.
     */
    public ChangeNewCarAdapter(Context mContext,List<BrandOneEntity> entitys) {
        this.mContext = mContext;
        this.entitys = entitys;
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the BrandOneEntity itself, so click handlers can read the brand from the
        // AdapterView.
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jmn_chang_newcar_item,
                    null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_change_newcar_brand);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_change_newcar_brandName);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandOneEntity brandOneEntity = entitys.get(position);
        holder.textView.setText(brandOneEntity.name);
        ImageLoaderUtils.display(brandOneEntity.iconurl,holder.imageView);
        return convertView;
    }

    /**
     * Holds the icon and name views of one row so each bind skips findViewById.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
