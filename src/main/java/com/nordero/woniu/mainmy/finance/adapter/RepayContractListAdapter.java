/*
 * Binds each RepayContractListEntity to a contract row that shows the remaining amount with a
 * currency sign and the contract number with its label. getItemResource supplies the layout, and
 * getItemView fills the views found through the ViewHolder.
 */
package com.nordero.woniu.mainmy.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.mainmy.finance.entity.RepayContractListEntity;

import java.util.List;

public class RepayContractListAdapter extends MyBaseAdapter<RepayContractListEntity>{


    public RepayContractListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_repay_contract_list_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        List<RepayContractListEntity> datas = getDatas();
        TextView time = holder.getView(R.id.tv_time);
        TextView price = holder.getView(R.id.tv_price);
        TextView contraceNo = holder.getView(R.id.tv_number);
        price.setText("¥ " + datas.get(position).leftAmount);
        // The contract number, with its label, is written into the tv_time view of this layout.
        time.setText("合同编号：" + datas.get(position).contractNo);
        
        return convertView;
    }
}
