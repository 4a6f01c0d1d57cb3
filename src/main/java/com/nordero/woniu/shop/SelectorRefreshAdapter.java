/*
 * Single-choice list adapter in which each row shows the count, price, price count and discount of
 * a SelectorRefreshEntity, plus a check icon. mPosition marks the chosen row and starts at 0;
 * setCheckPosition moves it and redraws all rows, and getCheckPosition reads it back. onBaindData
 * empties the held list, then adopts the caller's list reference, so the caller and the adapter
 * share one list.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorRefreshAdapter extends BaseAdapter {

    private Context mContext;
    private List<SelectorRefreshEntity> mInfos = new ArrayList<SelectorRefreshEntity>();
    /**
     * Index of the checked row; with the default 0, the first row appears checked before any tap.
     */
    private int mPosition = 0;

    public SelectorRefreshAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The clear empties the list the previous caller passed in, not a copy, before the new list is
     * taken over.
     */
    public void onBaindData(List<SelectorRefreshEntity> infos) {
        mInfos.clear();
        mInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read rows from their own list rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated afresh on every call, so each row's text and icon are always set from scratch.
        View view = View.inflate(mContext, R.layout.item_selector_refresh_layout, null);
        TextView tvcount = (TextView) view.findViewById(R.id.tv_count);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        TextView tvPriceCount = (TextView) view.findViewById(R.id.tv_pricecount);
        SelectorRefreshEntity selectorRefreshEntity = mInfos.get(position);
        tvcount.setText(selectorRefreshEntity.getCount());
        tvPrice.setText(selectorRefreshEntity.getPrice());
        tvPriceCount.setText(selectorRefreshEntity.getPriceCount());
        tvDiscount.setText(selectorRefreshEntity.getDisCount());
        ImageView mSelect = (ImageView) view.findViewById(R.id.iv_select);
        // With mPosition 1, only row 1 shows order_selector_image; every other row shows
        // order_onselector_image.
        if (mPosition == position) {
            mSelect.setImageResource(R.drawable.order_selector_image);
        } else {
            mSelect.setImageResource(R.drawable.order_onselector_image);
        }
        return view;
    }

    /**
     * Redraws the whole list so the previous row loses its check mark and the new one gains it.
     */
    public void setCheckPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return mPosition;
    }
}
