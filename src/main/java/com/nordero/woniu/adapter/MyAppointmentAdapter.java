/*
 * Fills each item_appointment_layout row with the phone number, time and address of the
 * appointment at the given position.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AppointmentEntity;

public class MyAppointmentAdapter extends MyBaseAdapter<AppointmentEntity> {
    public MyAppointmentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // The entity is looked up once and its three fields are set as-is, with no formatting or
        // null handling here.
        AppointmentEntity entity = getDatas().get(position);

        TextView tvtell = (TextView) holder.getView(R.id.tv_tell);
        TextView tvtime = (TextView) holder.getView(R.id.tv_time);
        TextView tvaddress = (TextView) holder.getView(R.id.tv_address);

        tvtell.setText(entity.telNum);
        tvtime.setText(entity.time);
        tvaddress.setText(entity.address);

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_appointment_layout;
    }
}
