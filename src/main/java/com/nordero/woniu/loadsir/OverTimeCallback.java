/*
 * Timeout state: loads over_time_page into the image through Glide and shows the no_over_time_page
 * string, using the context stored in onAttach.
 */
package com.nordero.woniu.loadsir;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordero.woniu.R;

/**
 * 请求超时
 */

public class OverTimeCallback extends CurrentCallback {
    @Override
    void setImage(ImageView imageView) {
        Glide.with(context).load(R.drawable.over_time_page).into(imageView);
    }

    @Override
    void setText(TextView textView) {
        textView.setText(context.getString(R.string.no_over_time_page));
    }
}
