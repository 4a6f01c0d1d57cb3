/*
 * Adapter for a ListView of POI rows that shows each entry's name and address and marks exactly
 * one row, chosen by position, with a visible selection icon. Every time a row is drawn, the
 * adapter also writes the selection state back onto that row's PoiInfoEntity, so the entities'
 * flags follow the selected position.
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

public class MapPopAdapter extends BaseAdapter {
    
    private Context mContext;

    private List<PoiInfoEntity> mInfos = new ArrayList<>();

    private int mPosition = 0;

    public MapPopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Empties the current list and then keeps the caller's list by reference without copying it,
     * so later changes to that list show up in the rows.
     */
    public void onBaindData(List<PoiInfoEntity> mInfos){
       this.mInfos.clear();
       this.mInfos = mInfos;
       notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PoiInfoEntity poiInfoEntity = mInfos.get(position);
        // A new row view is inflated on every call and the passed-in view is not reused.
        view = View.inflate(mContext, R.layout.map_pop_list_item_layout,null);
        TextView address = (TextView) view.findViewById(R.id.tv_address);
        address.setText(poiInfoEntity.getPoiAddres());
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        // The first row counts as selected until setCheckPosition is called, because mPosition
        // starts at 0.
        if(position == mPosition){
            ivSelect.setVisibility(View.VISIBLE);
            poiInfoEntity.setIsSelectPosition(true);
        }else {
            ivSelect.setVisibility(View.INVISIBLE);
            poiInfoEntity.setIsSelectPosition(false);
        }
        name.setText(poiInfoEntity.getPoiName());
        return view;
    }
    
    /**
     * Stores the index and refreshes the list; getView then moves the icon and the entity flags to
     * that row.
     */
    public void setCheckPosition(int position){
        mPosition = position;
        notifyDataSetChanged();
    }
    public int getCheckPosition(){
        return mPosition;
    }
}
