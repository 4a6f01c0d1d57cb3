/*
 * Shows a grid of price options built from a list of maps, one cell per map. Each cell's text
 * comes from the "price" value, and its pressed state from whether "select" equals "1". setData
 * only swaps the list reference without notifying, so the caller has to call notifyDataSetChanged
 * for the grid to redraw.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.List;
import java.util.Map;

public class WillOfferGridAdapter extends BaseAdapter {
	Context context;
	private List<Map<String, Object>> mapList;
	private String[] strs;
	public WillOfferGridAdapter(Context context,List<Map<String, Object>> mapList) {
		this.context = context;
		this.mapList=mapList;
	}
	public void setData(List<Map<String, Object>> mapList){
		this.mapList=mapList;
	}
	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> maps = mapList.get(position);
		Holder holder;
		// A row is inflated only when there is no recycled view, and its text view is cached in a
		// Holder tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.will_offer_grid_item, null);
			holder.desc = (TextView) convertView.findViewById(R.id.grid_item_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.desc.setText((String) maps.get("price"));
		// the pressed state marks the selected price
		if("1".equals((String)maps.get("select"))){
			holder.desc.setPressed(true);
		}else{
			holder.desc.setPressed(false);
		}
		return convertView;
	}
	class Holder {
		public ImageView img;
		public TextView desc;
	}
}
