/*
 * Lists province names from a JSONArray of objects, showing each object's "name" field in a row.
 * Rows reuse recycled views through a holder stored in the view's tag.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriovinceSelectAdapter extends BaseAdapter {
	private Context context;
	private JSONArray jsonArray;

	public PriovinceSelectAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and builds a holder only when there is no recycled view; otherwise the holder
		// comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jmn_item_sort_province, null);
			holder.tvCity = convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject object = (JSONObject) jsonArray.get(position);
			// optString returns an empty string when "name" is missing, so the row shows blank
			// text rather than failing.
			String name = object.optString("name");
			holder.tvCity.setText(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvCity;
	}
}
