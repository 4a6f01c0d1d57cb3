/*
 * Shows the user's own bid history. Each row gets the bid time as given and 您出价 (your bid) with
 * the bid price in 万元. The adapter extends the raw MyBaseAdapter type, so each item in datas is
 * cast to AuctionEntity; any other type in the list throws ClassCastException.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AuctionEntity;

public class CampaignRecordAdapter extends MyBaseAdapter{
    public CampaignRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        AuctionEntity auctionEntity = (AuctionEntity) datas.get(position);
        TextView tv_offerTime =  (TextView)holder.getView(R.id.tv_offer_time);
        TextView tv_offer_price= (TextView) holder.getView(R.id.tv_offer_price);
        tv_offerTime.setText(auctionEntity.bidTime);
        // For example, a bidPrice of "12.5" shows as 您出价12.5万元.
        tv_offer_price.setText("您出价"+auctionEntity.bidPrice+"万元");
        return  convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_campaign_record;
    }
}
