/*
 * Shows one image per URL string in the list, setting the ImageView's height through ViewUtils
 * before handing the URL and def_detail_icon to ImageLoaderUtils.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.ViewUtils;

/**
 * Description: 二手车-重汽以换换新申请记录，详情， 图片adapter
 */

public class MyExchangeDetailImgAdapter extends MyBaseAdapter<String> {

    private Activity mContext;

    public MyExchangeDetailImgAdapter(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView iv_oldcar = (ImageView) holder.getView(R.id.iv_oldcar);
        String url = datas.get(position);
        // Runs on every bind, so a recycled view gets its height set again before the new image
        // loads.
        ViewUtils.setViewHeight16x9(iv_oldcar, mContext);
        ImageLoaderUtils.setMyDisplayGlideOptions(iv_oldcar, url, R.drawable.def_detail_icon);
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_exchange_detail_oldcar_img;
    }
}
