/*
 * Grid that measures to the full height of its rows instead of scrolling itself, so it can sit
 * inside a scrolling parent.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnScrollGridView extends GridView {
    public UnScrollGridView(Context context) {
        super(context);
    }

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The height cap is shifted right by two so it stays within the size bits of a
        // MeasureSpec.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
