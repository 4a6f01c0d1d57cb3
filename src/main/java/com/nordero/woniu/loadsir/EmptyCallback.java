/*
 * No-data state: loads kongbai_car into the image through Glide and shows the no_information_page
 * string, both resolved with the context stored by CurrentCallback.
 */
package com.nordero.woniu.loadsir;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordero.woniu.R;

/**
 * 页面无数据
 */

public class EmptyCallback extends CurrentCallback {

    @Override
    void setImage(ImageView imageView) {
        Glide.with(context).load(R.drawable.kongbai_car).into(imageView);
    }

    @Override
    void setText(TextView textView) {
        textView.setText(context.getString(R.string.no_information_page));
    }
}
