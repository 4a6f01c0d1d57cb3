/*
 * Broadcasts, on every scroll change, whether the scroll view has reached the bottom of its
 * content. It sends a "sellingcars.isfocus" intent whose isFocus extra is false at the bottom and
 * true anywhere else.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

    private Context context;

    public MScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Uses the last child as the content, and bottom is the distance still left to scroll. For
        // example, a child bottom of 2000, a height of 800 and a scrollY of 1200 give 0, so
        // isFocus is false.
        View contentView = getChildAt(getChildCount() - 1);
        int bottom = contentView.getBottom() - (getHeight() + getScrollY());
        if (bottom == 0) {
            Intent openCameraIntent = new Intent("sellingcars.isfocus");
            openCameraIntent.putExtra("isFocus", false);
            context.sendBroadcast(openCameraIntent);
        } else {
            Intent openCameraIntent = new Intent("sellingcars.isfocus");
            openCameraIntent.putExtra("isFocus", true);
            context.sendBroadcast(openCameraIntent);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
