/*
 * Shows a list of chat filter tags: one gao_chat_tag_filter_item row per ChatFeedTagEntity, with
 * the tag's name as the only bound value.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ChatFeedTagEntity;

/**
 * 智联
 *
 */

public class ChatFilterTagListAdapter extends MyBaseAdapter<ChatFeedTagEntity> {
    private Context mContext;
    public ChatFilterTagListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_chat_tag_filter_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
        // The row text is getName() of the entity at position; no other state is bound.
        tv_tag.setText(datas.get(position).getName());
        return convertView;
    }
}
