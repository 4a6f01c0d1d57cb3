/*
 * Wraps a view in a RecyclerView holder without looking up child views.
 */
package com.nordero.woniu.mainmy.addsubscribe.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MoreBrandTitleHolder extends RecyclerView.ViewHolder {

    public MoreBrandTitleHolder(View view) {
        super(view);
    }
}
