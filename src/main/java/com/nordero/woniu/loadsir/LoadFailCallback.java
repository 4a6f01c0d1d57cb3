/*
 * Failed-request state: loads load_fail into the image through Glide and shows the
 * no_load_file_page string, using the context stored in onAttach.
 */
package com.nordero.woniu.loadsir;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordero.woniu.R;

/**
 * 请求失败
 */

public class LoadFailCallback extends CurrentCallback {

    @Override
    void setImage(ImageView imageView) {

        Glide.with(context).load(R.drawable.load_fail).into(imageView);
    }

    @Override
    void setText(TextView textView) {
        textView.setText(context.getString(R.string.no_load_file_page));
    }
}
