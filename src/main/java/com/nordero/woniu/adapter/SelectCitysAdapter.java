/*
 * Shows selectable cities from SortModel items, with checked ones drawn on a red background in red
 * text and the rest on gray in black. A tap is forwarded to the BtnPublishbClickLin set through
 * setPublishCbClick, along with the item's current check state, its position and the whole data
 * list. The adapter never changes mCheck itself.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;

import java.util.ArrayList;

import sortlistview.SortModel;

public class SelectCitysAdapter extends MyBaseAdapter<SortModel> {
    private BtnPublishbClickLin publishs = null;
    private int colorBlack;
    private int colorRed;

    public SelectCitysAdapter(Context context) {
        super(context);
        // Both colors are resolved once here rather than on every bind.
        colorBlack = context.getResources().getColor(R.color.black);
        colorRed = context.getResources().getColor(R.color.red);
    }

    public void setPublishCbClick(BtnPublishbClickLin publish) {
        this.publishs = publish;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {

        TextView name = (TextView) holder.getView(R.id.title);
        final SortModel car = getDatas().get(position);
        name.setText(car.getName());

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored. The cast requires the data list to be an
                // ArrayList, or ClassCastException is thrown on click.
                if (publishs != null)
                    publishs.CbClick(car.mCheck, position, (ArrayList<SortModel>) getDatas());
            }
        });
        if (car.mCheck) {
            name.setBackgroundResource(R.drawable.city_bg_red);
            name.setTextColor(colorRed);
        } else {
            name.setBackgroundResource(R.drawable.city_bg_gray);
            name.setTextColor(colorBlack);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_select_citys;
    }
}
