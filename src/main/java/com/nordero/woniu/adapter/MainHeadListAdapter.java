/*
 * Binds the title of each MainHomeEntity into a row whose layout id comes from getItemResource;
 * the view holder handed to getItemView supplies the cached title view.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MainHomeEntity;

public class MainHeadListAdapter extends MyBaseAdapter<MainHomeEntity> {

    public MainHeadListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_home_head_listitem;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView title = (TextView) holder.getView(R.id.title);

        // The row's data is read by position from the list held by MyBaseAdapter.
        title.setText(getDatas().get(position).title);
        return convertView;
    }

}
