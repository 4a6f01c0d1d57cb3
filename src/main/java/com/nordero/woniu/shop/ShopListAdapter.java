/*
 * Fills one row of the shop list for each MyShopEntity: cover image loaded from its URL with a
 * default icon as fallback, title, secondary title, and business scope after a fixed label. The
 * base MyBaseAdapter supplies the row layout id from getItemResource and the holder used to find
 * each child view.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class ShopListAdapter extends MyBaseAdapter<MyShopEntity> {
    public ShopListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_shop_list_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Row data comes from the list last passed to onBoundData by ShopListActivity.
        MyShopEntity entity = getDatas().get(position);
        // def_list_icon is the fallback drawable for a missing or failed cover image.
        ImageLoaderUtils.setMyDisplayGlideOptions(((ImageView) holder.getView(R.id.iv_icon)), entity.getIcon(),R.drawable.def_list_icon);
         ((TextView)holder.getView(R.id.tv_title)).setText(entity.getTitle());
         ((TextView)holder.getView(R.id.tv_other_title)).setText(entity.getOtherTitle());
        ((TextView)holder.getView(R.id.tv_range)).setText("经营范围："+entity.getRange());
        return convertView;
    }
}
