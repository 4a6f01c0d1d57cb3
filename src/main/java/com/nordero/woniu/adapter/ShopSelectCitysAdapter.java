/*
 * Renders a list of SortModel entries as one title text per row, painting checked entries in the
 * hint color and the rest in black, and reports taps on the title to an optional
 * BtnPublishbClickLin listener. The adapter never changes mCheck itself. The listener receives the
 * entry's current mCheck, its position and the whole data list, and the color only follows a
 * changed flag once the list is bound again. The row layout is item_select_shop_citys unless the
 * two-argument constructor supplies another.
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

public class ShopSelectCitysAdapter extends MyBaseAdapter<SortModel> {
    private BtnPublishbClickLin publishs = null;
    private int mLayout = R.layout.item_select_shop_citys;

    private int colorBlack, colorRed;

    public ShopSelectCitysAdapter(Context ctx) {
        super(ctx);

        colorBlack = ctx.getResources().getColor(R.color.black);
        colorRed = ctx.getResources().getColor(R.color.hint_txt_color);
    }

    /**
     * res replaces the default row layout, and getItemView reads the title view from it, so any
     * substitute layout must contain a view with that id.
     */
    public ShopSelectCitysAdapter(Context ctx, int res) {
        super(ctx);

        colorBlack = ctx.getResources().getColor(R.color.black);
        colorRed = ctx.getResources().getColor(R.color.hint_txt_color);

        mLayout = res;
    }

    public void setPublishCbClick(BtnPublishbClickLin l) {
        this.publishs = l;
    }

    @Override
    public int getItemResource() {
        return mLayout;
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewHolder holder) {
        TextView textview = holder.getView(R.id.title);

        final SortModel sortModel = getDatas().get(position);

        textview.setText(sortModel.getName());

        // A new listener is attached on each bind so that it captures this row's model and
        // position rather than those of the item the recycled view showed before.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishs != null) {
                    publishs.CbClick(sortModel.mCheck, position,
                            (ArrayList<SortModel>) getDatas());
                }
            }
        });

        // The color is set in both branches because a recycled row would otherwise keep the color
        // of the item it showed last.
        if (sortModel.mCheck)
            textview.setTextColor(colorRed);
        else
            textview.setTextColor(colorBlack);

        return convertView;
    }

}
