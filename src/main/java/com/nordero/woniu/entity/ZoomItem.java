/*
 * Pairs a root view with a RelativeLayout kept as its animation view. Both fields are public, and
 * the getters and setters only read and assign them, so any holder of a ZoomItem keeps both views
 * referenced.
 */
package com.nordero.woniu.entity;

import android.view.View;
import android.widget.RelativeLayout;

public class ZoomItem {
    public RelativeLayout animationView;
    public View rootView;

    public RelativeLayout getAnimationView() {
        return animationView;
    }

    public void setAnimationView(RelativeLayout view) {
        animationView = view;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
