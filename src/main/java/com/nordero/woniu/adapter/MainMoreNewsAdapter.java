/*
 * Binds news rows from MainHomeEntity: the picture is loaded from url, and title and date are set
 * as text. The base class is used without a type argument, so each element is cast here, and an
 * element of any other type throws ClassCastException.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MainHomeEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class MainMoreNewsAdapter extends MyBaseAdapter{
    public MainMoreNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_mainhome_more_news_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        MainHomeEntity mainHomeEntity = (MainHomeEntity) getDatas().get(position);

        ImageView iv_moreNews = (ImageView) holder.getView(R.id.iv_moreNews);
        TextView tv_moreNews_title = (TextView) holder.getView(R.id.tv_moreNews_title);
        TextView tv_moreNews_date = (TextView) holder.getView(R.id.tv_moreNews_date);
        ImageLoaderUtils.display(mainHomeEntity.url, iv_moreNews);
        tv_moreNews_title.setText(mainHomeEntity.title);
        tv_moreNews_date.setText(mainHomeEntity.date);
        return convertView;
    }
}
