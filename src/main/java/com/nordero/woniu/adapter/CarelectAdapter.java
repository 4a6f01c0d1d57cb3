/*
 * Lists region names from a JSONArray. The "name" field of each element becomes the text of a
 * tz_item_sort_city row, with the row's car image hidden. A null array gives an empty list.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公图分页
 *
 *地区数据
 */

public class CarelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty array is replaced by the constructor argument, which may be null; getCount treats
     * null as zero rows.
     */
    private JSONArray jsonArray = new JSONArray();

    public CarelectAdapter(Context mContext, JSONArray array) {
        context = mContext;
        jsonArray = array;
    }

    @Override
    public int getCount() {
        if (jsonArray != null) {
            return jsonArray.length();
        } else {
            return 0;
        }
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
        // optJSONObject reads the element at position. A missing "name" shows as empty text, since
        // optString returns an empty string by default.
        JSONObject object = jsonArray.optJSONObject(position);
        // A new row is inflated on every call, so the incoming convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.tz_item_sort_city, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_city);
        ImageView iv = (ImageView) convertView.findViewById(R.id.car_image);
        iv.setVisibility(View.GONE);
        tv.setText(object.optString("name"));

        return convertView;
    }
}
