/*
 * Shows a list of image URLs as grid cells: the base adapter holds the data list and the view
 * holder, and each cell loads its URL into the img view through the default image loader.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class ChatGridImageAdapter extends MyBaseAdapter<String> {

    private Context mContext;

    public ChatGridImageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The argument is not kept; calling this only asks the grid to rebind every cell.
     */
    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageLoaderUtils.displayDefault(datas.get(position), img);
        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_grid_image_item;
    }

}
