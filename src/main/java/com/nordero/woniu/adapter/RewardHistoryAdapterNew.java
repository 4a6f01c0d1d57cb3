/*
 * Shows the voucher draw history. Each element of the raw List-typed data is cast to
 * RewardEntityNew and rendered with an icon and message chosen by its price, plus its creation
 * time.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.RewardEntityNew;

import java.util.List;

public class RewardHistoryAdapterNew extends MyBaseAdapter<List> {

    public RewardHistoryAdapterNew(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView,
                            MyBaseAdapter<List>.ViewHolder holder) {

        ImageView icon = (ImageView) holder.getView(R.id.voucher_history_icon);
        TextView title = (TextView) holder.getView(R.id.voucher_history_title);
        TextView time = (TextView) holder.getView(R.id.voucher_history_time);

        // The adapter's element type is raw List, so each item is cast here; an element of another
        // type throws ClassCastException.
        RewardEntityNew item= (RewardEntityNew) datas.get(position);
        int price = item.getPrice();
        // Only prices 1, 3, 5 and 10 have an icon and message. Any other price leaves both
        // untouched, so a recycled row keeps the previous voucher's icon and text while showing
        // the new time.
        switch (price)
        {
            case 1:
                icon.setBackgroundResource(R.drawable.voucher_one);
                title.setText("恭喜您抽中1元代金券");
                break;
            case 3:
                icon.setBackgroundResource(R.drawable.voucher_three);
                title.setText("恭喜您抽中3元代金券");
                break;
            case 5:
                icon.setBackgroundResource(R.drawable.voucher_five);
                title.setText("恭喜您抽中5元代金券");
                break;
            case 10:
                icon.setBackgroundResource(R.drawable.voucher_ten);
                title.setText("恭喜您抽中10元代金券");
                break;
        }
        time.setText(item.getCreateTime());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.lml_rewardl_history_item;
    }
}
