/*
 * A RecyclerView holder that looks up each view id once in its row and returns the cached view
 * after that.
 */
package com.nordero.woniu.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseQuickAdapter 的 ViewHolder，缓存条目里找到的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; an id that finds nothing is stored as null and looked up again on the next
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        // The id must exist in the row and be a TextView.
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }
}
