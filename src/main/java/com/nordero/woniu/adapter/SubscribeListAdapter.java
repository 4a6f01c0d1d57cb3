/*
 * Lists subscription entries: each row shows the car name with its series, a line of price,
 * mileage, type and year, and a selection icon. The public isChecked flag shows or hides that icon
 * on every row at once, and each entry's isCheck chooses which icon image is drawn. A tap on the
 * icon only reports the entry's current isCheck and its position to the CPublishbClickLin
 * listener. isSelectAll writes isCheck on every entry and redraws.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.SubscriptionEntity;

public class SubscribeListAdapter extends MyBaseAdapter<SubscriptionEntity> {
    public SubscribeListAdapter(Context context) {
        super(context);
    }

    public boolean isChecked;
    private CPublishbClickLin publishs = null ;
    public void setPublishCbClick(CPublishbClickLin l) {
        this.publishs = l;
    }
    @Override
    public int getItemResource() {
        return R.layout.tz_subscr_list_item_layout;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final SubscriptionEntity entity = getDatas().get(position);
        TextView tvCarName = holder.getView(R.id.title);
        tvCarName.setText(entity.carName+","+entity.truckSeriesStr);
        TextView tvCarInfo = holder.getView(R.id.center);
        tvCarInfo.setText(entity.carPrice+"\t\t"+entity.kilometre+"\t\t"+entity.carType+"\t\t"+entity.yearNum);
        final ImageView mImageView =holder.getView(R.id.checkBox_subscr_delete);
        // isChecked is only read at bind time, so after changing it the list must be refreshed
        // before the icons appear or hide.
        if (isChecked){
            mImageView.setVisibility(View.VISIBLE);
        }else {
            mImageView.setVisibility(View.GONE);
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishs != null) {
                    publishs.CbClick(entity.isCheck,position);
                }
            }
        });
        // The image is set in both branches so that a recycled row does not keep the previous
        // entry's selection.
        if (entity.isCheck){
            mImageView.setImageResource(R.drawable.danxuan_selected);
        }else {
            mImageView.setImageResource(R.drawable.danxuan);
        }
        return convertView;
    }

    public void isSelectAll(Boolean boo) {
        for (int i = 0; i < getDatas().size(); i++) {
            getDatas().get(i).isCheck = boo;
        }
        notifyDataSetChanged();
    }
}
