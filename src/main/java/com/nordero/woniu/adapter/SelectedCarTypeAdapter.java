/*
 * Shows vehicle type choices from a CarCacheEntity list. Each row has a title and an icon picked
 * by position from two parallel 12-entry drawable arrays, and the background and text color follow
 * isChecked. Callers swap the list with setData and redraw with onBoundData, because setData alone
 * does not notify the list. Every getView inflates a new view and ignores convertView, so no state
 * carries over between rows.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.CarCacheEntity;

import java.util.ArrayList;

public class SelectedCarTypeAdapter extends BaseAdapter {

    private ArrayList<CarCacheEntity> entitys;
    private Context mContext;
    /**
     * Entry i is the icon for the type at list position i. Both arrays hold 12 entries in the same
     * order, so a list longer than 12 throws ArrayIndexOutOfBoundsException.
     */
    private int[] carTypeUncheck = {R.drawable.qianyin_car_uncheck,
            R.drawable.zaihuo_car_uncheck,
            R.drawable.guache_uncheck,
            R.drawable.zixie_car_uncheck,
            R.drawable.hnt_car_uncheck,
            R.drawable.szwl_car_uncheck,
            R.drawable.youguan_car_uncheck,
            R.drawable.lc_car_uncheck,
            R.drawable.sashui_car_uncheck,
            R.drawable.bengche_car_uncheck,
            R.drawable.diaoche_car_unchecked,
            R.drawable.qita_car_uncheck
    };
    private int[] carTypeChecked = {R.drawable.qy_car_checked,
            R.drawable.zaihuo_car_checked,
            R.drawable.guache_checked,
            R.drawable.zixie_car_checked,
            R.drawable.hnt_car_checked,
            R.drawable.szwl_car_checked,
            R.drawable.yg_car_checked,
            R.drawable.lc_car_checked,
            R.drawable.sashui_car_checked,
            R.drawable.bengche_car_checked,
            R.drawable.diaoche_car_checked,
            R.drawable.qita_car_checked
    };

    public SelectedCarTypeAdapter(Context mContext, ArrayList<CarCacheEntity> entitys) {
        this.mContext = mContext;
        this.entitys = entitys;
    }

    /**
     * Triggers a redraw of every row from the current list.
     */
    public void onBoundData() {
        this.notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; call onBoundData afterwards for the list to show the new data.
     */
    public void setData(ArrayList<CarCacheEntity> entitys) {
        this.entitys = entitys;
    }

    public void setChangeImg(ImgClickCallBack callBack) {
        this.imgClickCallBack = callBack;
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

    public class ViewHolder {
        TextView textView;
        ImageView cbCarType;
        ImageView ivBg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and view are built on every call, so nothing from a recycled row can leak
        // in, at the cost of inflating each time.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.jmn_item_select_cartype, null);
        holder.textView = view.findViewById(R.id.tv_select_cartype);
        holder.cbCarType = view.findViewById(R.id.cb_select_cartype);
        holder.ivBg = view.findViewById(R.id.iv_select_cartype_bg);
        view.setTag(holder);
        CarCacheEntity entity = entitys.get(position);
        holder.textView.setText(entity.title);
        if (entity.isChecked) {
            holder.ivBg.setImageResource(R.drawable.cartype_checked_bg);
            // The icon is picked by position, not by the entity, so the list order must match the
            // drawable arrays.
            holder.cbCarType.setImageResource(carTypeChecked[position]);
            holder.textView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        } else {
            holder.ivBg.setImageResource(R.drawable.cartype_unchecked_bg);
            holder.cbCarType.setImageResource(carTypeUncheck[position]);
            holder.textView.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray));
        }

        return view;
    }

    private ImgClickCallBack imgClickCallBack;

    /**
     * Callback contract that receives a check state and the position it applies to.
     */
    public interface ImgClickCallBack {
        void imgClick(boolean isChecked, int position);
    }
}
