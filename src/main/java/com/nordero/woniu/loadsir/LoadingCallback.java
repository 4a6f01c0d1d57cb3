/*
 * Loading state page for LoadSir: inflates loading_layout, hides its text and plays gif_loading in
 * the image through ImageLoaderUtils. It extends Callback directly rather than CurrentCallback, so
 * it has its own layout and no image or text hooks.
 */
package com.nordero.woniu.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    private ImageView imageView;

    @Override
    protected int onCreateView() {
        return R.layout.loading_layout;
    }


    @Override
    public void onAttach(Context context, View view) {
        imageView = view.findViewById(R.id.im_loading);
        TextView tv_loading = view.findViewById(R.id.tv_text);
        tv_loading.setVisibility(View.GONE);
              ImageLoaderUtils.showGIF(imageView,R.drawable.gif_loading);



    }

    /**
     * imageView is only assigned in onAttach, so the null check covers a detach that happens
     * before any attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
         if(imageView != null){
             imageView.clearAnimation();
        }

    }
}
