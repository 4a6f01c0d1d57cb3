/*
 * Lists exit-inspection groups, one per row, showing the group name with its number of child
 * items. The status text is green only when it equals "全部通过" and red for anything else.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.OutfromsEntity;

/**
 * 车辆出场信息 listView Adapter
 *
 */

public class OutFromAdapter extends MyBaseAdapter<OutfromsEntity>
{
    public OutFromAdapter(Context context)
    {
        super(context);
    }

    @Override public View getItemView(int position, View convertView, ViewHolder holder)
    {
        OutfromsEntity outfromsEntity = getDatas().get(position);

        TextView name = (TextView) holder.getView(R.id.title);
        TextView issave = (TextView) holder.getView(R.id.issave);

        // A group named "外观" with 6 children shows "外观\t(共6项)"; a null children list throws
        // NullPointerException.
        name.setText(outfromsEntity.name + "\t(共" + outfromsEntity.getChildren().size() + "项)");

        // Any other status, including null, turns the text red.
        if ("全部通过".equals(outfromsEntity.number))
        {
            issave.setTextColor(context.getResources().getColor(R.color.green));
        }
        else
        {
            issave.setTextColor(context.getResources().getColor(R.color.red));
        }
        issave.setText(outfromsEntity.number);

        return convertView;
    }

    @Override public int getItemResource()
    {
        return R.layout.tz_outfroms_item_layout;
    }
}
