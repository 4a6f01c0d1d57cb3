/*
 * No-network state: sets the no_network drawable directly with setImageResource instead of Glide,
 * and shows the no_network_page string.
 */
package com.nordero.woniu.loadsir;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;

/**
 * 网络连接失败
 */

public class NoNetWorkCallback extends CurrentCallback {

    @Override
    void setImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.no_network);
    }

    @Override
    void setText(TextView textView) {
        textView.setText(context.getString(R.string.no_network_page));
    }
}
