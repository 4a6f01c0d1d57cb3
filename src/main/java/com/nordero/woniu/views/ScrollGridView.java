/*
 * Adds nothing to UnScrollGridView; it only passes the XML constructor through, so all of its
 * behaviour is inherited.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid that shows all its rows inside a scrolling parent; the name used by the photo screen.
 */
public class ScrollGridView extends UnScrollGridView {
    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
