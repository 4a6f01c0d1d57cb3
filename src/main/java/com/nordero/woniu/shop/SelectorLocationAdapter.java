/*
 * Backs a single-choice ListView of SelectorRefreshEntity rows, drawing each row's title, its
 * other-title text and a check icon. The chosen row is the single index mPosition, which starts at
 * 0; setCheckPosition moves it and redraws, and getCheckPosition lets the caller read it back.
 * onBaindData takes over the caller's list reference.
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

public class SelectorLocationAdapter extends BaseAdapter {

    private Context mContext;
    private List<SelectorRefreshEntity> mInfos = new ArrayList<SelectorRefreshEntity>();
    /**
     * Not checked against the list size; an index outside the list leaves every icon unselected.
     */
    private int mPosition = 0;

    public SelectorLocationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void onBaindData(List<SelectorRefreshEntity> infos) {
        // Empties the list held until now before taking the new reference, so the list the
        // previous caller passed in is emptied as well.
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
        // Returns null, so callers read rows from their own list rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectorRefreshEntity selectorRefreshEntity = mInfos.get(position);
        // A new row view is inflated on every call; convertView is not reused.
        View view = View.inflate(mContext, R.layout.item_selector_location_layout, null);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvLocation.setText(selectorRefreshEntity.getTitle());
        tvPrice.setText(selectorRefreshEntity.getOtherTitle());

        ImageView mSelect = (ImageView) view.findViewById(R.id.iv_select);
        // With mPosition 2, only row 2 shows order_selector_image and every other row shows
        // order_onselector_image.
        if (mPosition == position) {
            mSelect.setImageResource(R.drawable.order_selector_image);
        } else {
            mSelect.setImageResource(R.drawable.order_onselector_image);
        }
        return view;
    }

    public void setCheckPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return mPosition;
    }
}
