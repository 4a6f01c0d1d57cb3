/*
 * Shows a list of gifts two per row. setData replaces the internal list, getCount turns the gift
 * count into a row count, and getView maps row i to gifts 2i and 2i+1. After an odd last gift, the
 * right slot of the final row is hidden. Clicks report positions in the flat gift list, and the
 * inner ViewHolder caches view lookups for each recycled row.
 */
package com.nordero.woniu.integral.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.integral.entity.IntegralShopEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegraAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IntegralShopEntity.DataBean.AllGiftListBean> shopEntities;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public IntegraAdapter(Context context) {
        this.context = context;
        shopEntities = new ArrayList<>();
    }

    /**
     * Copies the given gifts into the internal list, so later changes to the caller's list are not
     * seen until setData runs again. The argument must not be null, because addAll is called on
     * it.
     */
    public void setData(List<IntegralShopEntity.DataBean.AllGiftListBean> data) {
        shopEntities.clear();
        shopEntities.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the number of rows, which is half the gift count rounded up: 4 gifts give 2 rows, 5
     * give 3, and an empty list gives 0.
     */
    @Override
    public int getCount() {
        return shopEntities.size() % 2 == 0 ? shopEntities.size() / 2 : shopEntities.size() / 2 + 1;
    }

    @Override
    public IntegralShopEntity.DataBean.AllGiftListBean getItem(int i) {
        return shopEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder myViewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_integra_shop, null);

            myViewHolder = new ViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (ViewHolder) view.getTag();
        }

        final int index = i * 2;
        IntegralShopEntity.DataBean.AllGiftListBean allGiftListBeanOne = shopEntities.get(index);
        IntegralShopEntity.DataBean.AllGiftListBean allGiftListBeanTow = null;

        // Row 2 starts at index 4. With 5 gifts, 4 < 4 fails, so only the left slot of that row is
        // filled.
        if (index < shopEntities.size() - 1) {
            allGiftListBeanTow = shopEntities.get(index + 1);

        }
        LinearLayout ll_shop_one = myViewHolder.getView(R.id.ll_shop_one);
        LinearLayout ll_shop_tow = myViewHolder.getView(R.id.ll_shop_tow);
        if (allGiftListBeanOne != null) {
            TextView shop_name_one = myViewHolder.getView(R.id.shop_name_one);
            TextView integral_one = myViewHolder.getView(R.id.integral_one);
            ImageView shop_image_one = myViewHolder.getView(R.id.shop_image_one);
            shop_name_one.setText(allGiftListBeanOne.getGiftName());
            integral_one.setText(context.getString(R.string.integral, allGiftListBeanOne.getGiftScore()));
            ImageLoaderUtils.displayDefault(allGiftListBeanOne.getGiftImage(), shop_image_one);
        }


        if (allGiftListBeanTow != null) {
            ll_shop_tow.setVisibility(View.VISIBLE);
            TextView shop_name_tow = myViewHolder.getView(R.id.shop_name_tow);
            TextView integral_tow = myViewHolder.getView(R.id.integral_tow);
            ImageView shop_image_tow = myViewHolder.getView(R.id.shop_image_tow);
            shop_name_tow.setText(allGiftListBeanTow.getGiftName());
            integral_tow.setText(context.getString(R.string.integral, allGiftListBeanTow.getGiftScore()));
            ImageLoaderUtils.displayDefault(allGiftListBeanTow.getGiftImage(), shop_image_tow);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space. It must be set on every
            // bind because a recycled row may still show an earlier gift there.
            ll_shop_tow.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on each bind so that a recycled row reports its current index,
        // not the one it was first created for.
        ll_shop_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            }
        });

        ll_shop_tow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the bound check so that only an existing right-hand gift, at index + 1,
                // is reported.
                if (onItemClickListener != null && index < shopEntities.size() - 1) {
                    onItemClickListener.onItemClick(index + 1);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }


    /**
     * Wraps one inflated row, which is stored as the row's tag, and keeps findViewById results per
     * view id in a SparseArray.
     */
    public class ViewHolder {
        private SparseArray<View> views;

        private View convertView;

        public ViewHolder(View convertView) {
            views = new SparseArray<View>();
            this.convertView = convertView;
        }


        /**
         * Looks the id up once and afterwards serves it from the cache. The cast to T is
         * unchecked, so the caller's type must match the view in the layout.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

    }
}
