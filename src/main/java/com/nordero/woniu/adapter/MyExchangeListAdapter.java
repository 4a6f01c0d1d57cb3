/*
 * Binds one ExchangeListEntity per row, filling new-car info, apply time, exchange number and
 * brand, and colouring the status text. Its icon is picked from the platform string.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ExchangeListEntity;
import com.nordero.woniu.utils.TvUtils;

/**
 * Description: 我的重汽以旧换新 申请记录 列表适配
 */

public class MyExchangeListAdapter extends MyBaseAdapter<ExchangeListEntity> {

    private Activity mContext;

    public MyExchangeListAdapter(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView item_exchange_newinfo = (TextView) holder.getView(R.id.tv_exchange_newinfo);
        TextView item_exchange_apply_time = (TextView) holder.getView(R.id.tv_exchange_apply_time);
        TextView item_exchange_status = (TextView) holder.getView(R.id.tv_exchange_status);
        TextView item_exchange_infoid = (TextView) holder.getView(R.id.tv_exchange_infoid);
        ImageView item_exchange_list_icon = (ImageView) holder.getView(R.id.iv_exchange_list_icon);
        TextView tv_brandname = (TextView) holder.getView(R.id.tv_brandname);

        ExchangeListEntity exchangeListEntity = datas.get(position);
        item_exchange_newinfo.setText("新车信息 " + exchangeListEntity.getTitle());
        item_exchange_apply_time.setText("申请时间 " + exchangeListEntity.getCreatetime());
        item_exchange_infoid.setText("置换编号 " + exchangeListEntity.getInfoid());
        // The brand passes through TvUtils.trimNull before display, unlike the other text fields,
        // which are shown as returned.
        tv_brandname.setText(TvUtils.trimNull(exchangeListEntity.getBrandName()));
        item_exchange_status.setText(exchangeListEntity.getStatusStr());
        // equals is called on getStatusStr(), so the status must be non-null; only the exact text
        // "已置换" turns red, and every other status is green.
        if (exchangeListEntity.getStatusStr().equals("已置换")) {
            item_exchange_status.setTextColor(Color.parseColor("#ff5a5a"));
        } else {
            item_exchange_status.setTextColor(Color.parseColor("#0dbd3a"));
        }
        // The literal is the receiver of equals, so a null platform does not throw and falls
        // through to the last branch: "auman" maps to exchange_ouman, "shanqi" to exchange_shanqi,
        // and anything else, null included, to exchange_zhongqi.
        if ("auman".equals(exchangeListEntity.getPlatform())) {
            item_exchange_list_icon.setImageResource(R.drawable.exchange_ouman);
        } else if ("shanqi".equals(exchangeListEntity.getPlatform())) {
            item_exchange_list_icon.setImageResource(R.drawable.exchange_shanqi);
        } else {
            item_exchange_list_icon.setImageResource(R.drawable.exchange_zhongqi);
        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_exchange_mylist;
    }
}
