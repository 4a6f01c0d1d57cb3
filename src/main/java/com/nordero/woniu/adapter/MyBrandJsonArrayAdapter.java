/*
 * Shows brand or series names as single TextViews inflated from tz_tv_layout. The JSONArray holds
 * either objects with a title field or plain strings, and the constructor used decides which form
 * getView reads.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBrandJsonArrayAdapter extends BaseAdapter{

    private Context mContext;
    private JSONArray jsonA = new JSONArray();
    private String mFromStr = "";

    /**
     * With a non-empty fromStr the array is used directly and entries are read as strings; an
     * empty fromStr makes getView read title fields instead.
     */
    public MyBrandJsonArrayAdapter(Context context, JSONArray jsonA,String fromStr) {
        try {
            this.mContext = context;
            this.jsonA = jsonA;
            this.mFromStr = fromStr;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the given objects into a new array, first adding a "全系" entry with id "0" unless
     * isFromBrandChilds is true; three input brands thus give a count of four, with the added
     * entry at position 0.
     */
    public MyBrandJsonArrayAdapter(Context context, JSONArray jsonA, boolean isFromBrandChilds) {
        try {
            this.mContext = context;
            if (!isFromBrandChilds) {
                JSONObject tempJsonObj = new JSONObject();
                tempJsonObj.put("title", "全系");
                tempJsonObj.put("id", "0");
                this.jsonA.put(tempJsonObj);
            }
            for (int i = 0; i < jsonA.length(); i++) {
                this.jsonA.put(jsonA.optJSONObject(i));
            }
        }catch (JSONException t){
            t.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return jsonA.length();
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
        TextView tv = (TextView) View.inflate(mContext, R.layout.tz_tv_layout, null);
        try {
            // mFromStr stays empty after the second constructor, so its rows always take the title
            // field.
            if (TextUtils.isEmpty(mFromStr)){
                tv.setText(jsonA.optJSONObject(position).optString("title"));
            }else {
                tv.setText(jsonA.optString(position));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tv;
    }
}
