/*
 * Fills one row in the list of trucks from a successful auction. Each row shows a cover image
 * through ImageLoaderUtils with def_list_icon as the placeholder, the title, and a city line that
 * is hidden when the city is blank or is the text "null".
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AcutionEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

/**
 * @描述 竞拍成功列表公告
 */
public class AuctionCarListAdapter extends MyBaseAdapter<AcutionEntity.TruckBean> {

	public AuctionCarListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.gao_auction_carlist_item_layout;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {

		AcutionEntity.TruckBean truckBean = datas.get(position);
		// With a null holder nothing is bound, but convertView is still returned.
		if (holder != null) {
			ImageView carIcon = (ImageView) holder.getView(R.id.car_icon);
			TextView carname = (TextView) holder.getView(R.id.car_title);
			ImageLoaderUtils.showListImage(truckBean.getShowImg(), carIcon,
					R.drawable.def_list_icon);
			TextView carmisc_carlist = (TextView) holder
					.getView(R.id.car_misc_carlist);
			carname.setText(truckBean.getTitle());
			// getSeeCity() must not be null, because trim() is called on it. The second test hides
			// a city that arrives as the four-letter text null.
			if (!TextUtils.isEmpty(truckBean.getSeeCity().trim()) &&
					!"null".equals(truckBean.getSeeCity().trim())) {
				carmisc_carlist.setVisibility(View.VISIBLE);
				carmisc_carlist.setText(truckBean.getSeeCity());
			} else {
				carmisc_carlist.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
