/*
 * Marker view that places a text label over an image, both from one inflated layout. The
 * one-argument constructor only inflates and leaves both fields null. The three-argument one sets
 * wrap-content params, then fills the label with totalPoiNum and the image with resId.
 */
package com.nordero.woniu.views.poi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

public class OverlayView extends RelativeLayout {

    private TextView mTvIndex;
    private ImageView mImgOverlay;


    public OverlayView(Context context) {
        super(context);
        inflate(context, R.layout.gao_view_overlay, this);
    }

    public OverlayView(Context context, String totalPoiNum, int resId) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.gao_view_overlay, this);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mImgOverlay = (ImageView) findViewById(R.id.img_overlay);
        mTvIndex.setText(totalPoiNum);
        mImgOverlay.setImageResource(resId);
    }



}
