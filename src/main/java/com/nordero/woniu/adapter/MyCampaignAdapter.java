/*
 * Binds each CollectListEntity to an auction-list row with a thumbnail, end time, title, auction
 * car number, status badge and watermark overlay. Values are taken straight from the entity at the
 * given position, and convertView is returned with its holder views filled.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

/**
 *  竞拍列表
 */

public class MyCampaignAdapter extends MyBaseAdapter<CollectListEntity> {
    public MyCampaignAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_mycampaign_list_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        CollectListEntity entity = getDatas().get(position);

        //车列表 缩略图
        ImageView icon= (ImageView) holder.getView(R.id.iv_mycampaign_car_icon);
        ImageLoaderUtils.displayChatList(entity.icon,icon);

        //结束时间
        TextView endTime= (TextView) holder.getView(R.id.tv_mycampaign_end_timeC);
        endTime.setText(entity.endtime);

        //水印
        ImageView shuiying = (ImageView) holder.getView(R.id.iv_mycampaign_shuiyin);
        // The watermark shows when the icon URL contains "NWM"; otherwise it is hidden for URLs
        // containing "az" or "ios" and shown for all others. A URL containing both "NWM" and "ios"
        // still shows it, because the first check wins.
        if (entity.icon.contains("NWM")){
            shuiying.setVisibility(View.VISIBLE);
        }else {
            if (entity.icon.contains("az") || entity.icon.contains("ios")){
                shuiying.setVisibility(View.GONE);
            }else {
                shuiying.setVisibility(View.VISIBLE);
            }
        }

        //车标题
        TextView title = (TextView) holder.getView(R.id.tv_mycampaign_car_title);
        title.setText(entity.title);

        //中标/未标
        TextView status = (TextView) holder.getView(R.id.tv_campaign_status);
        // Status "1" and "2" use the normal badge background and "3" the gray one; any other value
        // matches no case and leaves the badge text and background as they were.
        switch (entity.acutionStatus){
            case "1":
                status.setText("竞拍中");
                status.setBackgroundResource(R.drawable.bg_carlist_campaign);
                break;
            case "2":
                status.setText("中标");
                status.setBackgroundResource(R.drawable.bg_carlist_campaign);
                break;
            case "3":
                status.setText("未中标");
                status.setBackgroundResource(R.drawable.bg_carlist_campaign_gray);
                break;
        }

        TextView carNom = (TextView) holder.getView(R.id.tv_mycampaign_carNum);
        carNom.setText(entity.acutionCarNum);

        return convertView;
    }

}
