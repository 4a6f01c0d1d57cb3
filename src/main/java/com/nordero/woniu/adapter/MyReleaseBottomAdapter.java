/*
 * Binds one row in a list of released entries. Phone, address, time, money and info id are copied
 * straight from the entity. The status code then picks a label and decides whether the info-id row
 * or the money row is shown.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MyReleaseBottomEntity;

public class MyReleaseBottomAdapter extends MyBaseAdapter<MyReleaseBottomEntity> {

	public MyReleaseBottomAdapter(Context mContext) {
		super(mContext);
		
	}


	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		MyReleaseBottomEntity datas = getDatas().get(position);
		TextView tel = holder.getView(R.id.tv_myrelease_btm_tel);
		TextView address = holder.getView(R.id.tv_myrelease_btm_address);
		TextView time = holder.getView(R.id.tv_myrelease_btm_time);
		TextView money = holder.getView(R.id.tv_myrelease_btm_money);
		TextView infoId = holder.getView(R.id.tv_myrelease_btm_infoId);
		TextView status = holder.getView(R.id.tv_myrelease_btm_status);
		LinearLayout ll_infoId = holder.getView(R.id.ll_myrelease_btm_infoId);
		LinearLayout ll_money = holder.getView(R.id.ll_myrelease_btm_money);
		
		tel.setText(datas.telNum);
		address.setText(datas.address);
		time.setText(datas.time);
		// Money is shown with a unit appended, while time is shown exactly as stored, with no date
		// formatting.
		money.setText(datas.money+"元");
		infoId.setText(datas.infoId);
		// Status "1" shows the info-id row and hides the money row, and "2" and "3" do the
		// opposite, differing only in their label. Each branch sets both rows explicitly so that a
		// reused row view is reset.
		if ("2".equals(datas.status)) {
			ll_infoId.setVisibility(View.GONE);
			ll_money.setVisibility(View.VISIBLE);
			status.setText("预约中");
		} else if ("1".equals(datas.status)) {
			ll_infoId.setVisibility(View.VISIBLE);
			ll_money.setVisibility(View.GONE);
			status.setText("车辆已上传");
		} else if ("3".equals(datas.status)) {
			ll_infoId.setVisibility(View.GONE);
			ll_money.setVisibility(View.VISIBLE);
			status.setText("已关闭");
		}
		
		
		return convertView;
	}


	@Override
	public int getItemResource() {
		return R.layout.item_myrelease_bottom;
	}

}
