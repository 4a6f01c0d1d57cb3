/*
 * Shows a list of city names in a RecyclerView, where each row has a city label and a delete icon.
 * setData swaps in the list and redraws every row. onBindViewHolder chooses each row's look from
 * whether its name is empty, and forwards taps on the label or on the delete icon to the one
 * listener set through setOnItemListener, passing the row index. Until a listener is set, taps do
 * nothing.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;

import java.util.ArrayList;

import sortlistview.SortModel;

public class SelectorCityAdapter extends RecyclerView.Adapter<SelectorCityAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData then keeps the
     * caller's list reference rather than this one.
     */
    private ArrayList<SortModel> mEntitys = new ArrayList<SortModel>();
    private Context mContext;

    public SelectorCityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row layout's root layout parameters are not
        // applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_select_citys_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String stringName = mEntitys.get(position).getName();
        // A null or empty name draws the row as a placeholder, with the delete icon hidden and the
        // select_city_image background; any other name gets the red background and a visible icon.
        // Both branches set both properties because holders are recycled across rows.
        if (TextUtils.isEmpty(stringName)) {
            holder.mDelete.setVisibility(View.GONE);
            holder.mCity.setBackgroundResource(R.drawable.select_city_image);
        } else {
            holder.mDelete.setVisibility(View.VISIBLE);
            holder.mCity.setBackgroundResource(R.drawable.city_bg_red);
        }
        holder.mCity.setText(stringName);
        // Both click handlers report the position captured when the row was bound.
        holder.mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClickListener(position);
                }
            }
        });

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onItemClickDeleteListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mEntitys.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mCity;
        private ImageView mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mCity = (TextView) itemView.findViewById(R.id.title);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Replaces the backing list and redraws every row, with no per-item change notifications.
     */
    public void setData(ArrayList<SortModel> entitys) {
        mEntitys = entitys;
        notifyDataSetChanged();
    }

    /**
     * Stays null until setOnItemListener is called, which is why both click handlers check it
     * first.
     */
    private onItemClick onItemClick = null;

    public void setOnItemListener(onItemClick onItemClicks) {
        this.onItemClick = onItemClicks;
    }

    /**
     * onItemClickListener receives the index of a tapped city label, and onItemClickDeleteListener
     * the index of a tapped delete icon.
     */
    interface onItemClick {
        void onItemClickListener(int position);

        void onItemClickDeleteListener(int position);

    }

}
