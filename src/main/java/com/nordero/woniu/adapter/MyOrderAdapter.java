/*
 * Binds one row in a list of service-fee orders. The entity at the given position supplies the
 * creation time and order number, and its nested car service entity supplies the price, plate and
 * service period. The numeric state code is turned into a status label.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MyOrderEntity;
import com.nordero.woniu.utils.TimeDataUtils;

public class MyOrderAdapter extends MyBaseAdapter<MyOrderEntity> {

	public MyOrderAdapter(Context mContext) {
		super(mContext);

	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		MyOrderEntity datas = getDatas().get(position);
		TextView my_order_state_tv = (TextView) holder
				.getView(R.id.my_order_state_tv);
		TextView my_order_ordernum_tv = (TextView) holder
				.getView(R.id.my_order_ordernum_tv);
		TextView my_order_name_tv = (TextView) holder
				.getView(R.id.my_order_name_tv);
		TextView my_order_money_tv = (TextView) holder
				.getView(R.id.my_order_money_tv);
		TextView my_order_servicetime_tv = (TextView) holder
				.getView(R.id.my_order_servicetime_tv);
		TextView my_order_create_tv = (TextView) holder
				.getView(R.id.my_order_create_tv);
		my_order_create_tv.setText("下单时间 : "+TimeDataUtils.longToTime(datas.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		// Price and plate come from the nested car service entity rather than the order itself,
		// and the price gets a unit suffix.
		my_order_money_tv.setText(datas.getCarGpsServiceEntity().getPrice()+"元");
		my_order_name_tv.setText("车牌号：" + datas.getCarGpsServiceEntity().getPlateNum());
		my_order_ordernum_tv.setText("订单编号："+datas.getOrderId());
		// The label starts empty, so any code other than 1 to 6 shows a blank status and also
		// clears text left behind by a reused row. "2", "3" and "4" share one label, while "1",
		// "5" and "6" each have their own.
		String state = "";
		if ("1".equals(datas.getState())) {
			state = "待支付";
		} else if ("5".equals(datas.getState())) {
			state = "已完成";
		} else if ("6".equals(datas.getState())) {
			state = "已关闭";
		} else if ("2".equals(datas.getState())||"3".equals(datas.getState())||"4".equals(datas.getState())) {
			state = "待审核";
		}
		my_order_state_tv.setText(state);
		// The service period is the start and end dates at day precision, joined by a separator
		// and followed by a fixed suffix, in the form "start至end" plus the suffix.
		my_order_servicetime_tv.setText(TimeDataUtils.longToTime(
				datas.getCarGpsServiceEntity().getNewServiceStartDate(),
				"yyyy-MM-dd")
				+ "至"
				+ TimeDataUtils.longToTime(datas.getCarGpsServiceEntity()
						.getNewServiceEndDate(), "yyyy-MM-dd")+"车载服务缴费");
		return convertView;

	}

	@Override
	public int getItemResource() {
		return R.layout.wzk_my_order_item;
	}

}
