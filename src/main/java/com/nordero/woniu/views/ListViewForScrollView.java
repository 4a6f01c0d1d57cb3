/*
 * Measures a ListView with an AT_MOST height spec so that it sizes itself to all of its rows
 * instead of one screen, which lets it sit inside a scrolling parent; mMaxHigh caps that height.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    /**
     * MAX_VALUE >> 2 is 536,870,911, which fits in MeasureSpec's size bits, so by default the cap
     * is effectively unlimited.
     */
    public int mMaxHigh = Integer.MAX_VALUE >> 2;

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmMaxHigh(int high) {
        this.mMaxHigh = high;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(mMaxHigh,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
