/*
 * Fills a province picker from one of two sources given at construction: a JSONArray of objects or
 * a list of SortModel. Both getCount and getView check the JSONArray first, so it wins whenever it
 * is non-null, and the list is used only otherwise.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.List;

import org.json.JSONArray;

import sortlistview.SortModel;

/**
 * 省份列表
 */
public class CountrySelectAdapter extends BaseAdapter {
    /**
     * Set only by the JSONArray constructor; while it stays null, the SortModel list is the data
     * source.
     */
    private JSONArray mJsonAarray = null;
    private Context context;
    private List<SortModel> countryList;

    public CountrySelectAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.countryList = list;
    }

    public CountrySelectAdapter(Context context, JSONArray list) {
        this.context = context;
        this.mJsonAarray = list;
    }

    @Override
    public int getCount() {
        // With the JSONArray constructor, the count comes from the array length and the list is
        // never consulted.
        if (mJsonAarray != null) {
            return mJsonAarray.length();
        }
        return countryList.size();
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
        ViewHolder holder = null;

        // The first bind inflates the row and caches its TextView in a holder stored as the view
        // tag; later binds reuse the holder instead of calling findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tz_item_sort_province, null);
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mJsonAarray != null) {
            // Every array element must be a JSON object, because optJSONObject returns null for
            // other values. The shown text is that object's "description", or an empty string when
            // the key is absent.
            String proName = mJsonAarray.optJSONObject(position).optString("description");
            holder.tvCity.setText(proName);
            holder.tvCity.setTextSize(14);
        } else {
            String name = countryList.get(position).getName();
            holder.tvCity.setText(name);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvCity;
    }

}
