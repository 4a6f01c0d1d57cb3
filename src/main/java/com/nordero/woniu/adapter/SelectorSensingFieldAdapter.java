/*
 * Lists entries showing a title, a phone number after the "联系电话：" prefix, and an address. Tapping
 * a row's details view passes the row position to the TvClickListener set through
 * setCustomListener.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.SelectorSensingEntity;

public class SelectorSensingFieldAdapter extends MyBaseAdapter<SelectorSensingEntity> {


    private TvClickListener mListener = null;

    public SelectorSensingFieldAdapter(Context context) {
        super(context);
    }



    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        SelectorSensingEntity entity = getDatas().get(position);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView tell = (TextView) holder.getView(R.id.tell);
        TextView address = (TextView) holder.getView(R.id.address);
        name.setText(entity.title);
        tell.setText("联系电话："+entity.tell);
        address.setText(entity.address);
        // A new listener is attached on each bind and captures this row's position, so a recycled
        // details view reports the row it currently shows.
        holder.getView(R.id.details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on details are ignored.
                if (mListener != null) {
                    mListener.Tvclick(position);
                }
            }
        });
        return convertView;

    }

    public void setCustomListener(TvClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public int getItemResource() {
        return R.layout.selector_sensing_field_layout;
    }
}
