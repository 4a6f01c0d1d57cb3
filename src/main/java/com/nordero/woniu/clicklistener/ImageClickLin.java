/*
 * Listener with three callbacks: one for an entity, one for an ImageView with its position, and
 * one for a brand name.
 */
package com.nordero.woniu.clicklistener;

import android.widget.ImageView;

import com.nordero.woniu.entity.entity;

public interface ImageClickLin {
    void imageClick(entity bitmap);
    void imageClick(ImageView imageview, int position);
    void textClick(String brandName);
}
