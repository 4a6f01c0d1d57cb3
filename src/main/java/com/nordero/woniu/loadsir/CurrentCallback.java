/*
 * Base LoadSir state page that inflates base_state_layout and lets each subclass supply its own
 * image and text. onAttach stores the context first and then calls setImage and setText, so
 * subclasses can use context inside those hooks.
 */
package com.nordero.woniu.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.kingja.loadsir.callback.Callback;

public abstract class CurrentCallback extends Callback {
    protected Context context;
    private ImageView imageView;

    @Override
    protected int onCreateView() {
        return R.layout.base_state_layout;
    }

    @Override
    public void onAttach(Context context, View view) {
        this.context = context;
        imageView = view.findViewById(R.id.state_image);
        TextView textView = view.findViewById(R.id.tv_text);
        TextView tv_refresh = view.findViewById(R.id.refresh);
        setImage(imageView);
        setText(textView);
    }


    /**
     * Both hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract void setImage(ImageView imageView);

    abstract void setText(TextView textView);
}
