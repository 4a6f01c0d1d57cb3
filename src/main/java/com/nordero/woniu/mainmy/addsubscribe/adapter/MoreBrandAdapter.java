/*
 * Shows a list of strings in a RecyclerView as two row kinds: entries beginning with "A" or "B"
 * become full-width heading rows, and all others become checkbox rows. getItemViewType picks the
 * kind from the string, onCreateViewHolder inflates the matching layout, and onBindViewHolder sets
 * the layout params and text. The flag given to the constructor only changes which background
 * drawable the checkbox rows get.
 */
package com.nordero.woniu.mainmy.addsubscribe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nordero.woniu.R;

import java.util.ArrayList;

public class MoreBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private ArrayList<String> mList;

    /**
     * Field initializers run before the constructor body whatever their place in the class, so the
     * later-declared mEnableSelected = false cannot overwrite the value set here.
     */
    public MoreBrandAdapter(Activity context, boolean isClickable, ArrayList<String> list) {
        mContext = context;
        mEnableSelected = isClickable;
        mList = list;
    }

    /**
     * Defaults to non-selectable rows, which use the plain shape background.
     */
    public MoreBrandAdapter(Activity context, ArrayList<String> list) {
        this(context, false, list);
    }

    //是否可点击
    private boolean mEnableSelected = false;

    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_TITLE = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the first character is tested, and case matters: "A" or "Bx" give TYPE_TITLE, while
        // "C" or "audi" give TYPE_CONTENT; an empty string gives TYPE_CONTENT.
        String l = mList.get(position);
        return (l.startsWith("A") || l.startsWith("B")) ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TITLE) {
            // Inflating with a null parent leaves the row without layout params from its layout
            // root, so onBindViewHolder supplies StaggeredGridLayoutManager params each time a row
            // is bound.
            View v1 = mContext.getLayoutInflater().inflate(R.layout.item_more_brand_title, null);
            holder = new TitleHolder(v1);
        } else if (viewType == TYPE_CONTENT) {
            View v2 = mContext.getLayoutInflater().inflate(R.layout.item_my_subscribe, null);
            holder = new ContentHolder(v2);
        } else {
            // Any unknown view type falls back to the checkbox row.
            View v2 = mContext.getLayoutInflater().inflate(R.layout.item_my_subscribe, null);
            holder = new ContentHolder(v2);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == TYPE_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.itemView.setTag(position);
            if (titleHolder.tvTitle != null) {
                String title = mList.get(position);
                StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //标题占满整行
                p.setFullSpan(true);
                titleHolder.itemView.setLayoutParams(p);
                titleHolder.tvTitle.setText(title);
            }
        } else if (holder.getItemViewType() == TYPE_CONTENT) {
            ContentHolder contentHolder = (ContentHolder) holder;
            contentHolder.itemView.setTag(position);
            if (contentHolder.checkBox != null) {
                String title = mList.get(position);
                // Content rows take a single column of the staggered grid because full span is not
                // set on them.
                StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentHolder.itemView.setLayoutParams(p);
                contentHolder.checkBox.setText(title);
                // mEnableSelected chooses the selector drawable when true and the fixed shape
                // drawable when false; the CheckBox itself is never disabled here.
                if (mEnableSelected) {
                    contentHolder.checkBox.setBackgroundResource(R.drawable.subscribe_item_bg_selector);
                } else {
                    contentHolder.checkBox.setBackgroundResource(R.drawable.subscribe_item_bg_shape);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
    }

    //内容Item
    class ContentHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public ContentHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.tv_item_content);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_brand_zimu);
        }
    }
}
