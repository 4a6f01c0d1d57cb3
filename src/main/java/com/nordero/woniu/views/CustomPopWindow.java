/*
 * The builder collects the view, size and animation style. create() turns a size of 0 into
 * WRAP_CONTENT, then builds the focusable popup with outside taps enabled.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow made through a small builder; closes on a tap outside.
 */
public class CustomPopWindow extends PopupWindow {

    private CustomPopWindow(View view, int width, int height) {
        // Passing true makes the window focusable, so it receives key events and the back key
        // closes it.
        super(view, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean isShow() {
        return isShowing();
    }

    public static class PopupWindowBuilder {
        private View mView;
        /**
         * mAnimationStyle starts at -1, which PopupWindow treats as its default animation; 0 would
         * mean no animation.
         */
        private int mWidth, mHeight, mAnimationStyle = -1;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * A size of 0 means wrap the content.
         */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow create() {
            // Only 0 is replaced; negative constants such as MATCH_PARENT pass through to the
            // window unchanged.
            CustomPopWindow window = new CustomPopWindow(mView,
                    mWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mWidth,
                    mHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeight);
            window.setAnimationStyle(mAnimationStyle);
            return window;
        }
    }
}
