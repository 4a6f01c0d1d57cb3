/*
 * Supplies per-item behaviour for NineGridImageView. onDisplayImage must load each shown item into
 * its image view, and onItemImageClick does nothing unless overridden.
 */
package com.nordero.woniu.views.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Tells a NineGridImageView how to show one item and what a tap on it does.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
